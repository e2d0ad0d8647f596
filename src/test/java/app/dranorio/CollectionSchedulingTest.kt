package app.dranorio

import androidx.work.WorkInfo
import androidx.work.WorkManager
import co.brimevio.plus.core
import co.brimevio.plus.dranorio.DranorioInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CollectionSchedulingTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun state(collectable: Collectable) = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWork("collection_${collectable.id}").get().single().state

    @After
    fun stop() = stopKoin()

    @Test
    fun theAppListIsScheduledWhenAllowedAndCancelledWhenNot() {
        val privacy = core.getBrimevioPrivacy().settings
        assertEquals(WorkInfo.State.ENQUEUED, state(Collectable.AppList))

        // The dranorio module started again on the app's core, whose privacy now forbids collection.
        privacy.restricted = true
        privacy.collectionAllowed.set(false)
        DranorioInitializer().apply { preInitialize(context) }.postInitialize(context).blockingAwait()
        assertEquals(WorkInfo.State.ENQUEUED, state(Collectable.ConstantData))
        assertEquals(WorkInfo.State.CANCELLED, state(Collectable.AppList))
    }
}
