package app.dranorio

import android.app.Application
import androidx.work.WorkInfo
import androidx.work.WorkManager
import co.brimevio.plus.dranorio.DranorioInitializer
import co.brimevio.plus.dranorio.core
import co.brimevio.plus.dranorio.startDranorio
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectionSchedulingTest {
    private fun state(collectable: Collectable) = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        .getWorkInfosForUniqueWork("collection_${collectable.id}").get().single().state

    @Test
    fun theAppListIsScheduledWhenAllowedAndCancelledWhenNot() {
        val dranorio = startDranorio()
        core.getBrimevioPrivacy().settings.restricted = true
        core.getBrimevioPrivacy().settings.collectionAllowed.set(false)
        dranorio.postInitialize(RuntimeEnvironment.getApplication()).blockingAwait()
        assertEquals(WorkInfo.State.ENQUEUED, state(Collectable.ConstantData))
        assertEquals(WorkInfo.State.CANCELLED, state(Collectable.AppList))

        AppListSituationHandler(DranorioInitializer.StartupTask(dranorio))(true)
        assertEquals(WorkInfo.State.ENQUEUED, state(Collectable.AppList))
    }
}
