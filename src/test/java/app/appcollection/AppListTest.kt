package app.appcollection

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.work.Data
import app.dranorio.Collectable
import app.dranorio.CollectorExecutor
import blacklist.BlackListServer
import co.brimevio.plus.core
import co.brimevio.plus.dranorio.messages.upstream.ApplicationDetailsMessage
import co.brimevio.plus.sent
import org.galsarel.aghaejazehwv.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppListTest {
    private val server = BlackListServer()

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun collect(count: Int): List<String> {
        val before = sent<ApplicationDetailsMessage>().size
        CollectorExecutor().perform(Data.Builder().putString(CollectorExecutor.COLLECTABLE_KEY, "app_list").build()).blockingGet()
        waitFor { sent<ApplicationDetailsMessage>().size >= before + count }
        return sent<ApplicationDetailsMessage>().drop(before).map { it.packageName }.sorted()
    }

    @Test
    fun installedAppsLessTheBlacklistedOnesGoUpstream() {
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for (name in listOf("a.b", "com.x.maps", "org.keep")) {
            packages.installPackage(PackageInfo().apply {
                packageName = name
                versionName = "2.1"
                longVersionCode = 7
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        val info = core.getAppInfoProvider()
        assertEquals("2.1" to 7L, info.getVersionName("org.keep") to info.getVersionCode("org.keep"))
        core.getBrimevioConfig().update("app_collection_black_list_url", server.url())

        server.answer(200, """["a.b","^com\.x\..*"]""")
        assertEquals(listOf("org.galsarel.aghaejazehwv", "org.keep"), collect(2))

        server.answer(500, "")
        assertEquals(listOf("a.b", "com.x.maps", "org.galsarel.aghaejazehwv", "org.keep"), collect(4))

        core.getBrimevioPrivacy().settings.restricted = true
        core.getBrimevioPrivacy().settings.collectionAllowed.set(false)
        assertEquals(0L, Collectable.AppList.source(core).observe().count().blockingGet())
    }
}
