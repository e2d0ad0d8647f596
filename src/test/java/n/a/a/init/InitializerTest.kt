/*
 * Checks that launching the app under Robolectric registers a BrimevioComponent whose lifecycle
 * finishes initializing. It then runs Initializer directly on four module specs to show that
 * modules start in dependency order even when one fails. The two nested ModuleLifecycle subclasses
 * write into the shared companion list order, which the test clears before the run and compares
 * afterwards. A LogSink added to Logger collects the "could not initialize" messages. Koin is
 * stopped after each test so the next one can start it again.
 */
package n.a.a.init

import android.content.Context
import app.component.BrimevioComponent
import app.log.LogSink
import app.log.Logger
import app.log.BaseLogger
import app.task.ComponentRegistry
import app.task.ModuleLifecycle
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InitializerTest {
    /**
     * preInitialize records "failing", and postInitialize completes with an error. The test
     * expects that error to be logged and not to stop the module that depends on this one.
     */
    class FailingModule : ModuleLifecycle() {
        override fun preInitialize(context: Context) {
            order.add("failing")
        }
        override fun postInitialize(context: Context): Completable = Completable.error(IllegalStateException("down"))
    }

    class LaterModule : ModuleLifecycle() {
        override fun preInitialize(context: Context) {
            order.add("later")
        }
        /**
         * The test expects "later started" to come last, after both modules' preInitialize
         * entries.
         */
        override fun postInitialize(context: Context): Completable = Completable.fromAction { order.add("later started") }
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun launchingTheAppStartsTheCoreAndModulesStartInOrderPastAFailure() {
        val launched = ComponentRegistry[BrimevioComponent::class.java]!!
        assertSame(RuntimeEnvironment.getApplication(), launched.getContext())
        // blockingAwait with a timeout returns false instead of hanging, so a lifecycle that never
        // finishes fails here within 10 s.
        assertTrue(launched.getLifecycle().awaitInitialization().blockingAwait(10, TimeUnit.SECONDS))
        assertTrue(launched.getLifecycle().preInitRelay.value!!)

        val failures = mutableListOf<String>()
        // The sink is added after the launch checks, so it only collects messages from the
        // Initializer run below. The list is guarded by synchronized here and again where it is
        // read.
        Logger.addSink(object : LogSink {
            override fun onEvent(event: BaseLogger.LogEvent) {
                event.message.takeIf { "could not initialize" in it }?.let { synchronized(failures) { failures.add(it) } }
            }
        })
        // order lives in the companion object and outlives a single run, so it is emptied before
        // this one.
        order.clear()
        // The specs are listed out of dependency order (later needs failing, failing needs core),
        // and "missing" names a class that does not exist. The expected order is failing, then
        // later, then "later started". The core spec writes nothing to order.
        Initializer(listOf(
            ModuleSpec("later", LaterModule::class.java.name, listOf("failing")),
            ModuleSpec("failing", FailingModule::class.java.name, listOf("core")),
            ModuleSpec("missing", "no.such.Initializer", listOf("core")),
            ModuleSpec("core", "co.brimevio.plus.CoreInitializer", emptyList())
        )).start(RuntimeEnvironment.getApplication())

        val core = ComponentRegistry[BrimevioComponent::class.java]!!
        assertTrue(core.getLifecycle().awaitInitialization().blockingAwait(10, TimeUnit.SECONDS))
        assertEquals(listOf("failing", "later", "later started"), order)
        // The comparison uses sets, so a message logged twice still matches. Each expected message
        // carries the spec's name: "missing" and "failing".
        assertEquals(setOf("Brimevio missing module could not initialize", "Brimevio failing module could not initialize"),
            synchronized(failures) { failures.toSet() })
    }

    companion object {
        val order = mutableListOf<String>()
    }
}
