package co.brimevio.plus.dranorio

import app.component.BrimevioComponent
import app.task.ComponentRegistry
import app.task.worker.testWorkManager
import co.brimevio.plus.CoreInitializer
import co.brimevio.plus.messaging.UpstreamMessage
import org.robolectric.RuntimeEnvironment

/**
 * Pre-initializes the core and dranorio modules as the SDK start does, on a WorkManager that runs
 * on the calling thread.
 */
fun startDranorio(): DranorioInitializer {
    val context = RuntimeEnvironment.getApplication()
    testWorkManager(context)
    CoreInitializer().preInitialize(context)
    return DranorioInitializer().apply { preInitialize(context) }
}

val core get() = ComponentRegistry[BrimevioComponent::class.java]!!

/** The messages handed to the post office so far. */
inline fun <reified T : UpstreamMessage> sent(): List<T> =
    core.getStorage().mergeAllMessages().map { it.message }.filterIsInstance<T>()
