/*
 * Routes log events by level to a set of sinks and then to an optional parent logger, with a side
 * path that batches events sharing a key. Convenience methods build a LogEvent and call log at
 * once; the fluent LogEvent setters end with LogEvent.log. log drops events below minLevel, sends
 * unkeyed events straight to dispatch and schedules keyed ones as a Task on aggregationScheduler.
 * A Task adds its event to pendingEvents and pings a per-key debounce subject; when the key goes
 * quiet for its window, the collected events are dispatched together and both map entries are
 * cleared. The logger's own monitor guards the sinks and both maps.
 */
package app.log

import androidx.collection.ArraySet
import app.util.TimeSpan
import app.util.rx.RxUtils
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

open class BaseLogger(
    parentLogger: BaseLogger? = null,
    levelFilter: LogLevel = LogLevel.INFO
) {
    private val parent = parentLogger
    /**
     * Checked in log and again in dispatch, so raising it also filters keyed events whose window
     * closes later.
     */
    var minLevel = levelFilter

    /**
     * The message setter is renamed on the JVM because the property setter and setMessage would
     * both compile to setMessage(String). Filtering reads level; logLevel is a separate optional
     * value that is copied into aggregates.
     */
    inner open class LogEvent(
        @set:JvmName("assignMessage") var message: String = "",
        val tags: MutableSet<String> = mutableSetOf(),
        val level: LogLevel,
        var throwable: Throwable? = null,
        var logLevel: LogLevel? = null,
        var logData: Map<String, *> = mapOf<String,Any?>()
    ) {
        /**
         * Taken when the event object is built, so a delayed or aggregated event keeps its
         * creation time.
         */
        val timestamp: Date = Calendar.getInstance().time
        var aggregated = false
        /**
         * Both aggregate overloads set these fields together. log checks aggregationKey to choose
         * the delayed path, and a Task whose windowMillis is null adds nothing.
         */
        var aggregationKey: String? = null
        var windowMillis: Long? = null
        var aggregator:((AggregateEvent)->Unit)? = null
        /**
         * Example: aggregate("net", 5, TimeUnit.SECONDS) { } stores windowMillis 5000. A second
         * call replaces the key, window and aggregator.
         */
        open fun aggregate(key: String, time: Long, unit: TimeUnit,aggregator: (AggregateEvent) -> Unit): LogEvent {
            this.aggregationKey = key
            this.windowMillis = unit.toMillis(time)
            this.aggregator = aggregator
            return this
        }
        open fun aggregate(key: String, time: TimeSpan,aggregator: (AggregateEvent) -> Unit): LogEvent {
            this.aggregationKey = key
            this.windowMillis = time.toMillis()
            this.aggregator = aggregator
            return this
        }

        open fun setMessage(message: String): LogEvent {
            this.message = message
            return this
        }

        fun setLogLevel(logLevel: LogLevel): LogEvent {
            this.logLevel = logLevel
            return this
        }

        /**
         * Data built by mapOf is not a MutableMap, so the first write replaces logData with a
         * mutable copy. A map that is already mutable is written in place, and a repeated key
         * overwrites its value.
         */
        open fun putData(key: String, value: Any?): LogEvent {
            if (logData !is MutableMap<*, *>) logData = logData.toMutableMap()
            (logData as MutableMap<String, Any?>)[key] = value
            return this
        }

        fun addTags(vararg t: String): LogEvent{
            tags.addAll(t)
            return this
        }

        /**
         * Runs through the owning logger's log, so filtering and aggregation apply as for any
         * other call.
         */
        fun log() = this@BaseLogger.log(this)
    }

    /**
     * Built when a window closes with two or more events. Message, tags (the same set object),
     * level, throwable and logLevel come from the event that opened the window, and logData starts
     * empty.
     */
    inner class AggregateEvent(
        val events: List<LogEvent>,
        message: String,
        tags: MutableSet<String>,
        level: LogLevel,
        throwable: Throwable?,
        logLevel: LogLevel?
    ) : LogEvent(message, tags, level, throwable, logLevel){
        /**
         * Returning this without storing a key means an aggregate never has a key, so log and any
         * parent dispatch it directly.
         */
        override fun aggregate(key: String, time: Long, unit: TimeUnit,aggregator: (AggregateEvent) -> Unit): LogEvent {
            return this
        }

        override fun aggregate(key: String, time: TimeSpan,aggregator: (AggregateEvent) -> Unit): LogEvent {
            return this
        }
    }

    /**
     * Per key, the subject that each added event pings; its presence marks an open window.
     */
    private val debouncers = mutableMapOf<String, PublishSubject<Boolean>>()
    /**
     * Events of each open window, in the order their Tasks took the lock.
     */
    private val pendingEvents = mutableMapOf<String, MutableList<LogEvent>>()

    /**
     * Runs the Tasks and also times the debounce. Replacing it affects only Tasks and windows
     * created afterwards.
     */
    var aggregationScheduler: Scheduler = Schedulers.computation()

    /**
     * ArraySet is not synchronized. Additions go through the lock in addSink, and dispatch reads
     * the set only from locked callers.
     */
    protected val sinks = ArraySet<LogSink>()

    @Synchronized
    fun addSink(sink: LogSink) = sinks.add(sink)

    /**
     * Sinks run before the parent, all on the current thread while this logger's lock is held.
     */
    private fun dispatch(event: LogEvent) {
        if (event.level < minLevel) return
        sinks.forEach {
            it.onEvent(event)
        }
        // The parent applies its own minLevel. A lone event sent after its window still carries
        // its aggregationKey, so a parent logger aggregates it again in its own maps.
        parent?.log(event)
    }

    /**
     * Unkeyed events reach the sinks before this returns. Keyed events return at once and are
     * delivered later from the scheduler.
     */
    @Synchronized
    fun log(event: LogEvent) {
        if (event.level < minLevel) return
        event.aggregationKey?.let {
            Task(event).let(aggregationScheduler::scheduleDirect)
        } ?: dispatch(event)
    }

    // Collects events sharing an aggregation key and dispatches them once the window has elapsed.
    inner class Task(private val event: LogEvent) : Runnable {
        // Tasks of one key may run at once on different scheduler threads, and the window closes
        // on another, so the shared maps are read and changed only under the logger's lock.
        override fun run(): Unit = synchronized(this@BaseLogger) {
            event.aggregationKey?.let { key ->
                event.windowMillis?.let { windowMillis ->
                    if (!pendingEvents.containsKey(key)) {
                        pendingEvents[key] = ArrayList<LogEvent>()
                    }

                    pendingEvents[key]?.add(event)

                    // Only the Task that opens a window builds the subject, so its event supplies
                    // the batch's message, tags and aggregator.
                    if (!debouncers.containsKey(key)) {
                        val subject = PublishSubject.create<Boolean>()
                        // debounce restarts on every onNext, so the window ends windowMillis after
                        // the last event, not the first. With a 1000 ms window and Tasks at 0, 400
                        // and 900 ms, it closes near 1900 ms holding three events. firstElement
                        // ends the stream after that emission.
                        val windowEnd = subject.debounce(windowMillis, TimeUnit.MILLISECONDS,aggregationScheduler)
                            .firstElement()
                        // The subscription comes before the first onNext below because a
                        // PublishSubject passes items only to observers that are already
                        // subscribed.
                        RxUtils.subscribeMaybe(windowEnd, arrayOf<String>()) {
                            synchronized(this@BaseLogger) {
                                try {
                                    // The entry is never null here: it is created before the
                                    // subject and removed only at the end of this block.
                                    val events = pendingEvents[key]!!
                                    // A single event is dispatched as itself, delayed by the
                                    // window.
                                    if (events.size < 2) {
                                        dispatch(event)
                                    } else {
                                        val aggregatedEvent = AggregateEvent(
                                            message = event.message, tags = event.tags,
                                            level = event.level,
                                            events = events, throwable = event.throwable,
                                            logLevel = event.logLevel
                                        )

                                        // Only the opening event's aggregator runs; those given to
                                        // later events in the window are ignored. It runs before
                                        // dispatch, so it can still change the aggregate's
                                        // message, tags or data.
                                        event.aggregator?.invoke(aggregatedEvent)

                                        dispatch(aggregatedEvent)
                                    }
                                } catch (e: Exception) {
                                    // An exception from the aggregator or a sink is logged as an
                                    // unkeyed ERROR event. log re-enters the monitor already held,
                                    // and the cleanup below still runs.
                                    log(LogEvent(message = e.message ?: "", level = LogLevel.ERROR, throwable = e))
                                }
                                // Clearing both entries lets the next event with this key open a
                                // new window with a fresh subject.
                                subject.onComplete()
                                debouncers.remove(key)
                                pendingEvents.remove(key)
                            }
                        }
                        // Later Tasks for this key find the stored subject and only ping it.
                        debouncers[key] = subject
                    }

                    // Every Task, including the one that opened the window, pings once and
                    // restarts the debounce timer.
                    debouncers[key]?.onNext(true)
                }
            }
        }
    }

    inline fun newDebugEvent() = LogEvent(level = LogLevel.DEBUG)
    inline fun newErrorEvent() = LogEvent(level = LogLevel.ERROR)
    inline fun newInfoEvent() = LogEvent(level = LogLevel.INFO)
    inline fun newWarnEvent() = LogEvent(level = LogLevel.WARN)

    /**
     * Tags form a set, so a tag equal to subTag is kept once. toMap keeps the last of any repeated
     * keys: "a" to 1, "a" to 2 gives a=2.
     */
    inline fun debug(tag: String, subTag: String, message: String, vararg data: Pair<String,Any?>) = log(
        LogEvent(
            message = message,
            tags = mutableSetOf(tag, subTag),
            level = LogLevel.DEBUG,
            logData = data.toMap()
        )
    )

    inline fun debug(tag: String, message: String, vararg data: Pair<String,Any?>) = log(
        LogEvent(
            message = message,
            tags = mutableSetOf(tag),
            level = LogLevel.DEBUG,
        logData = data.toMap()
        )
    )

    inline fun error(
        tag: String,
        subTag: String,
        message: String,
        throwable: Throwable?,
        vararg data: Pair<String,Any?>
    ) =
        log(
            LogEvent(
                message = message,
                tags = mutableSetOf(tag, subTag),
                level = LogLevel.ERROR,
                throwable = throwable,
            logData = data.toMap()
            )
        )

    inline fun error(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) = log(
        LogEvent(
            message = message,
            tags = mutableSetOf(tag, subTag),
            level = LogLevel.ERROR,
            logData = data.toMap()
        )
    )

    inline fun error(
        tag: String,
        message: String,
        throwable: Throwable?,
        vararg data: Pair<String,Any?>
    ) =
        log(
            LogEvent(
                message = message,
                tags = mutableSetOf(tag),
                level = LogLevel.ERROR,
                throwable = throwable,
            logData = data.toMap()
            )
        )

    inline fun error(tag: String, message: String, vararg data: Pair<String, Any?>) = log(
        LogEvent(
            message = message,
            tags = mutableSetOf(tag),
            level = LogLevel.ERROR,
            logData = data.toMap()
        )
    )

    inline fun error(tag: String, throwable: Throwable?, vararg data: Pair<String,Any?>) = log(
        LogEvent(
            tags = mutableSetOf(tag),
            level = LogLevel.ERROR,
            throwable = throwable,
            logData = data.toMap()
        )
    )

    /**
     * This form accepts null pairs and drops them before building the data map.
     */
    inline fun info(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>?) = log(
        LogEvent(
            message = message,
            tags = mutableSetOf(tag, subTag),
            level = LogLevel.INFO,
            logData = data.filterNotNull().toMap()
        )
    )

    inline fun info(tag: String, message: String, vararg data: Pair<String,Any?>) =
        log(
            LogEvent(
                message = message,
                tags = mutableSetOf(tag),
                level = LogLevel.INFO,
            logData = data.toMap()
            )
        )

    inline fun trace(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) = log(
        LogEvent(
            message = message,
            tags = mutableSetOf(tag, subTag),
            level = LogLevel.TRACE,
            logData = data.toMap()
        )
    )

    inline fun trace(tag: String, message: String, vararg data: Pair<String,Any?>) = log(
        LogEvent(
            message = message,
            tags =mutableSetOf(tag),
            level = LogLevel.TRACE,
            logData = data.toMap()
        )
    )

    inline fun warn(
        tag: String,
        subTag: String,
        message: String,
        throwable: Throwable?,
        vararg data: Pair<String,Any?>
    ) =
        log(
            LogEvent(
                message = message,
                tags = mutableSetOf(tag, subTag),
                level = LogLevel.WARN,
                throwable = throwable,
            logData = data.toMap()
            )
        )

    inline fun warn(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>) = log(
        LogEvent(
            message = message,
            tags = mutableSetOf(tag, subTag),
            level = LogLevel.WARN,
            logData = data.toMap()
        )
    )

    inline fun warn(
        tag: String,
        message: String,
        throwable: Throwable?,
        vararg data: Pair<String,Any?>
    ) = log(
        LogEvent(
            message = message,
            tags = mutableSetOf(tag),
            level = LogLevel.WARN,
            throwable = throwable,
            logData = data.toMap()
        )
    )

    inline fun warn(tag: String, message: String, vararg data: Pair<String, Any?>) = log(
        LogEvent(
            message = message,
            tags = mutableSetOf(tag),
            level = LogLevel.WARN,
            logData = data.toMap()
        )
    )

    inline fun warn(tag: String, throwable: Throwable?, vararg data: Pair<String,Any?>) = log(
        LogEvent(
            tags = mutableSetOf(tag),
            level = LogLevel.WARN,
            throwable = throwable,
            logData = data.toMap()
        )
    )

    inline fun wtf(tag: String, throwable: Throwable?, vararg data: Pair<String,Any?>) = log(
        LogEvent(
            tags = mutableSetOf(tag),
            level = LogLevel.WTF,
            throwable = throwable,
            logData = data.toMap()
        )
    )

    /**
     * The forms below take their data as [fields]; with an aggregateId the event is aggregated for
     * sampleRate.
     */
    fun debug(tag: String, message: String, fields: Array<Pair<String, Any?>>, aggregateId: String? = null,
              sampleRate: TimeSpan? = null, aggregator: ((AggregateEvent) -> Unit)? = null) =
        logFields(LogLevel.DEBUG, arrayOf(tag), message, null, fields, aggregateId, sampleRate, aggregator)

    /**
     * This form always aggregates, using TimeSpan(sampleRate, sampleRateUnit) as the window.
     */
    fun debug(tag: String, message: String, fields: Array<Pair<String, Any?>>, aggregateId: String,
              sampleRate: Long, sampleRateUnit: TimeUnit, aggregator: (AggregateEvent) -> Unit) =
        logFields(LogLevel.DEBUG, arrayOf(tag), message, null, fields, aggregateId,
            TimeSpan(sampleRate, sampleRateUnit), aggregator)

    /**
     * The JvmName avoids a clash with the vararg debug(tag, subTag, message, data), which has the
     * same JVM parameters. In Kotlin, passing an array without * picks these fields forms.
     */
    @JvmName("debugFields")
    fun debug(tag: String, subTag: String, message: String, fields: Array<Pair<String, Any?>>) =
        logFields(LogLevel.DEBUG, arrayOf(tag, subTag), message, null, fields)

    /**
     * Renamed for the same clash with the vararg error(tag, throwable, data). The two errorFields
     * methods take different parameters, so they can share the name. The message is empty.
     */
    @JvmName("errorFields")
    fun error(tag: String, throwable: Throwable?, fields: Array<Pair<String, Any?>>) =
        logFields(LogLevel.ERROR, arrayOf(tag), "", throwable, fields)

    @JvmName("errorFields")
    fun error(tag: String, subTag: String, message: String, throwable: Throwable?, fields: Array<Pair<String, Any?>>) =
        logFields(LogLevel.ERROR, arrayOf(tag, subTag), message, throwable, fields)

    fun warn(tag: String, message: String, throwable: Throwable?, fields: Array<Pair<String, Any?>>,
             aggregateId: String? = null, sampleRate: TimeSpan? = null,
             aggregator: ((AggregateEvent) -> Unit)? = null) =
        logFields(LogLevel.WARN, arrayOf(tag), message, throwable, fields, aggregateId, sampleRate, aggregator)

    private fun logFields(level: LogLevel, tags: Array<String>, message: String, throwable: Throwable?,
                          fields: Array<Pair<String, Any?>>, aggregateId: String? = null,
                          sampleRate: TimeSpan? = null, aggregator: ((AggregateEvent) -> Unit)? = null) {
        val event = LogEvent(message, mutableSetOf(*tags), level, throwable, logData = fields.toMap())
        // Aggregation happens only when both the id and the window are given; if either is
        // missing, the event is logged directly. A null aggregator becomes a no-op.
        if (aggregateId != null && sampleRate != null) event.aggregate(aggregateId, sampleRate, aggregator ?: {})
        log(event)
    }
}
