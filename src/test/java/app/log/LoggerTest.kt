package app.log

import android.app.Application
import app.messaging.store.ParcelFailureReporter
import app.task.worker.PeriodicTaskLogger
import app.util.milliseconds
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.CrashReporter
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerTest {
    class Capture : LogSink {
        val events = mutableListOf<BaseLogger.LogEvent>()
        override fun onEvent(event: BaseLogger.LogEvent) {
            events.add(event)
        }
    }

    @Test
    fun eventsBelowTheLevelAreDroppedOthersReachSinksAndParent() {
        val parentSink = Capture()
        val parent = BaseLogger(levelFilter = LogLevel.TRACE).apply { addSink(parentSink) }
        val sink = Capture()
        val logger = BaseLogger(parent, LogLevel.INFO).apply { addSink(sink) }
        logger.debug("Test", "dropped")
        logger.warn("Test", "kept")
        assertEquals(listOf("kept"), sink.events.map { it.message })
        assertEquals(listOf("kept"), parentSink.events.map { it.message })
    }

    @Test
    fun keyedEventsInTheWindowComeOutAsOneAggregate() {
        val scheduler = TestScheduler()
        val sink = Capture()
        val logger = BaseLogger().apply { addSink(sink); aggregationScheduler = scheduler }
        listOf(3, 5).forEach {
            logger.warn("Messaging", "Parcel sending failed with FCM", IllegalStateException("$it"),
                fields = arrayOf("Id" to "p$it", "Message Count" to it),
                aggregateId = "send-fail", sampleRate = 500L.milliseconds, aggregator = ParcelFailureReporter("FCM"))
        }
        listOf("a", "b").forEach {
            logger.newInfoEvent().putData("Task name", it).aggregate("skip", 500, TimeUnit.MILLISECONDS, PeriodicTaskLogger).log()
        }
        logger.newInfoEvent().setMessage("lone").aggregate("lone", 500, TimeUnit.MILLISECONDS, PeriodicTaskLogger).log()
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)

        val (failures, skips) = sink.events.filterIsInstance<BaseLogger.AggregateEvent>()
        assertEquals("Parcel sending failed for 2 parcels with FCM", failures.message)
        assertEquals(listOf("p3", "p5"), failures.logData["Parcel Ids"])
        assertEquals(8, failures.logData["Total Messages"])
        assertEquals("3", failures.throwable?.message)
        assertEquals("Skipping 2 periodic tasks", skips.message)
        assertEquals(listOf("a", "b"), skips.logData["tasks"])
        assertEquals(listOf("lone"), (sink.events - failures - skips).map { it.message })
    }

    @Test
    fun crashReporterLogsTheErrorWithItsTags() {
        val sink = Capture()
        Logger.addSink(sink)
        val error = RuntimeException("boom")
        CrashReporter(0, arrayOf("Messaging")).accept(error)
        CrashReporter(1, arrayOf("Relay", "Upstream")).accept(error)

        assertEquals(listOf(setOf("Messaging"), setOf("Relay", "Upstream")), sink.events.map { it.tags })
        assertEquals(listOf("", "Unhandled exception occurred in relay causing it to terminate"), sink.events.map { it.message })
        sink.events.forEach {
            assertSame(error, it.throwable)
            assertEquals(LogLevel.ERROR, it.level)
        }
    }
}
