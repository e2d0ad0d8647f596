package app.messaging.store

import app.log.Logger
import app.messaging.parcel.IncomingMessage
import app.messaging.parcel.ParcelStamper
import app.messaging.parcel.RestoreFailureLogger
import app.messaging.parcel.RestoreMessagesCallable
import app.messaging.parcel.RestoredMessagesConsumer
import app.task.MoshiProvider
import app.task.BrimevioConfig
import app.task.worker.TaskScheduler
import app.threads.cpuThread
import app.threads.timerThread
import app.util.IdGenerator
import app.util.TimeSpan
import app.util.rx.RxUtils
import co.brimevio.plus.BrimevioLifecycle
import com.jakewharton.rxrelay2.PublishRelay
import co.brimevio.plus.messaging.MessageHandlingException
import co.brimevio.plus.messaging.ParcelParseException
import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.messaging.UpstreamMessageState
import co.brimevio.plus.tasks.UpstreamSenderTask
import com.squareup.moshi.JsonDataException
import io.reactivex.Maybe
import io.reactivex.Observable
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Manages upstream messages and dispatches incoming downstream messages to their subscribers.
 *
 * Upstream messages are prepared before being handed over for sending, and runs of the
 * upstream sender task are throttled according to the [SendPriority] of the messages.
 */
class UpstreamManager(
        val taskScheduler: TaskScheduler,
        val messageStore: MessageStore,
        val parcelStamper: ParcelStamper,
        val moshi: MoshiProvider,
        val brimevioConfig: BrimevioConfig,
        brimevioLifecycle: BrimevioLifecycle
) {
    /**
     * Downstream messages published by handleParcel; subscribers filter by message type and handle
     * them on cpuThread.
     */
    val incomingMessages = PublishRelay.create<IncomingMessage>()

    /**
     * Set on the first foreground event; triggerSend defers lifecycle-bound signals while this is
     * false.
     */
    var started = false
    /**
     * Records that a lifecycle-bound send was requested before start, so the foreground handler
     * can issue it.
     */
    var pending = false

    // Set up upstream send constraints
    val upstreamThrottler = PublishRelay.create<UpstreamSignal>()

    init {
        // IMMEDIATE signals schedule the sender task with no delay.
        RxUtils.subscribeObservable(
                upstreamThrottler.filter { it.sendPriority == SendPriority.IMMEDIATE },
                arrayOf(), null, { triggerSend(it) })

        // A burst of BUFFER signals yields one send, 2000 ms after the last signal in the burst.
        RxUtils.subscribeObservable(
                upstreamThrottler.filter { it.sendPriority == SendPriority.BUFFER }
                        .debounce(2000, TimeUnit.MILLISECONDS, timerThread())
                        .observeOn(cpuThread()),
                arrayOf(), null, { triggerSend(it) })

        // WHENEVER signals are debounced by 3 * 60 * 1000 = 180000 ms, so a send waits for 3
        // minutes of quiet.
        RxUtils.subscribeObservable(
                upstreamThrottler.filter { it.sendPriority == SendPriority.WHENEVER }
                        .debounce(3 * 60 * 1000, TimeUnit.MILLISECONDS, timerThread())
                        .observeOn(cpuThread()),
                arrayOf(), null, { triggerSend(it) })

        // A burst of SOON signals yields one send, 30 s after the last signal in the burst.
        RxUtils.subscribeObservable(
                upstreamThrottler.filter { it.sendPriority == SendPriority.SOON }
                        .debounce(30, TimeUnit.SECONDS, timerThread())
                        .observeOn(cpuThread()),
                arrayOf(), null, { triggerSend(it) })

        // Trigger a send once the buffered messages are enough to fill a parcel
        RxUtils.subscribeObservable(
                upstreamThrottler.filter(BufferStrategyFilter)
                        .throttleLatest(500, TimeUnit.MILLISECONDS, timerThread(), false)
                        .observeOn(cpuThread())
                        .flatMapSingle(ParcelBatcher(this))
                        .filter(TruthFilter)
                        .doOnNext(FullParcelLogger),
                arrayOf(), null, { triggerSend(null) })

        // After app is started, if there are pending messages to send, trigger a send.
        RxUtils.subscribeCompletable(brimevioLifecycle.onForeground(), arrayOf()) {
            // Set before checking pending so that later lifecycle-bound signals send at once
            // instead of being deferred.
            started = true
            if (pending) triggerSend()
        }

        // Restore stored upstream messages once pre-initialization is done
        RxUtils.subscribeCompletable(brimevioLifecycle.preInitRelay
                .filter { it }
                .take(1)
                .ignoreElements()
                .observeOn(cpuThread()), arrayOf()) {
            // Runs only once, after the first true value of preInitRelay, so stored messages are
            // not restored before pre-initialization.
            RxUtils.subscribeMaybe(Maybe.fromCallable(RestoreMessagesCallable(messageStore))
                    .subscribeOn(cpuThread()),
                    onError = RestoreFailureLogger, onSuccess = RestoredMessagesConsumer(this))
        }
    }

    /**
     * Subscribe to a single message type and execute [handler] on it.
     */
    fun subscribeToType(messageType: Int, handler: (IncomingMessage) -> Unit) {
        // Errors thrown by handler go to UnhandledMessageTypeHandler with this message type.
        RxUtils.subscribeObservable(incomingMessages
                .observeOn(cpuThread())
                .filter(MessageTypeFilter(messageType)),
                arrayOf("Messaging"), UnhandledMessageTypeHandler(messageType), handler)
    }

    /**
     * Register a handler for messages with type [parser.messageType].
     */
    fun <T: Any> subscribeToMessage(parser: MessageParser<T>,
                                    handler: (T) -> Unit) {
        // Parse failures are logged and dropped inside parsedMessages, so only handler errors
        // reach UnhandledMessageHandler.
        val msgs = parsedMessages(parser)
        RxUtils.subscribeObservable(msgs, arrayOf("Messaging"), UnhandledMessageHandler(parser), handler)
    }

    /**
     * Register a handler for messages with type [parser.messageType]. The [errorHandler]
     * receives the raw data of messages that could not be parsed.
     */
    fun <T: Any> subscribeWithErrorHandler(parser: MessageParser<T>,
                                           handler: (T) -> Unit,
                                           errorHandler: (Map<String, Any?>) -> Unit) {
        val msgs = parsedMessages(parser, errorHandler)
        RxUtils.subscribeObservable(msgs, arrayOf("Messaging"), UnhandledDownstreamHandler(parser), handler)
    }

    /**
     * Subscribe to a single message type and return an observable of parsed
     * message objects for this type.
     */
    fun <T: Any> parsedMessages(messageParser: MessageParser<T>,
                                errorHandler: ((Map<String, Any?>) -> Unit)? = null): Observable<T> {
        return incomingMessages
                .observeOn(cpuThread())
                .filter(ParserTypeFilter(messageParser))
                .flatMap { msg ->
                    try {
                        // The adapter is built for every message from the current moshi instance.
                        val adapter = messageParser.adapterProvider(moshi.moshi)
                        Observable.just<T>(adapter.fromJsonValue(msg.message)!!)
                    } catch (ex: Exception) {
                        // JSON and IO errors are expected for malformed data and are logged as
                        // errors; anything else is logged as wtf.
                        if (ex is JsonDataException || ex is IOException) {
                            Logger.error("Messaging", MessageHandlingException(
                                    "Could not parse downstream message",
                                    ex), "Message Type" to messageParser.messageType,
                                    "Message" to moshi.adapterFor(Any::class.java).toJson(msg.message))
                        } else {
                            Logger.wtf("Messaging", MessageHandlingException(
                                    "Unexpected error occurred on downstream message parsing",
                                    ex), "Message Type" to messageParser.messageType,
                                    "Message" to moshi.adapterFor(Any::class.java).toJson(msg.message))
                        }

                        // A failing errorHandler is only logged, so it cannot end the
                        // subscription. A message that is not a map fails the cast and is logged
                        // here too.
                        try {
                            errorHandler?.invoke(msg.message as Map<String, Any?>)
                        } catch (ex: Exception) {
                            Logger.error("Messaging", ex)
                        }

                        // Emitting empty instead of an error keeps the stream alive for later
                        // messages.
                        Observable.empty<T>()
                    }
                }
    }

    /**
     * Parses a locally received parcel and publishes its messages to [incomingMessages]
     */
    fun handleParcel(parcelData: Map<String, Any?>, parcelId: String?) {
        var parcel = parcelData
        // toMutableMap copies, so the caller's map is left unchanged.
        if (!parcel.containsKey("message_id")) {
            // Set a generated id if the parcel has no message id
            val parcelWithId = parcel.toMutableMap()
            // parcelId takes precedence; a generated id is used only when it is null.
            parcelWithId["message_id"] = parcelId ?: IdGenerator.generateString(12)
            parcel = parcelWithId
        }
        try {
            val parcelAdapter = DownstreamMessageWrapper.Adapter(moshi.moshi)
            // A null payload or null message list publishes nothing.
            parcelAdapter.fromJsonValue(parcel)?.messages?.forEach {
                incomingMessages.accept(it)
            }
        } catch (ex: Exception) {
            // Messages already published before a failure stay published. Parse-related errors are
            // wrapped in ParcelParseException; others are rethrown unchanged.
            when (ex) {
                is IOException, is JsonDataException, is ParcelParseException -> throw ParcelParseException("Invalid parcel data received in local parcel handler", ex)
                else -> throw ex
            }
        }
    }

    /**
     * Queue a message to be sent on next upstream
     */
    fun queueMessage(message: UpstreamMessage, sendPriority: SendPriority) {
        sendMessage(message, sendPriority, true)
    }

    fun sendMessage(message: UpstreamMessage, sendPriority: SendPriority = SendPriority.SOON,
                    persistMessages: Boolean = true, sendRegistered: Boolean = true,
                    oldId: String? = null, sendDelay: TimeSpan? = null) {
        // Only a warning; the message is still prepared and handed on.
        if (persistMessages && !sendRegistered) {
            val logItem = Logger.newWarnEvent()
            logItem.message = "Persisting upstream messages is not supported for messages that to not require registration"
            logItem.addTags("Messaging")
            logItem.putData("Message Type", message.type)
            logItem.putData("Message Id", message.id)
            Logger.log(logItem)
        }

        // isPrepared is set only when onPrepare completes; PreparedMessageHandler then receives
        // the message and flags.
        RxUtils.subscribeCompletable(message.onPrepare()
                .doOnComplete { message.isPrepared = true }
                .subscribeOn(cpuThread())
                .observeOn(cpuThread()), arrayOf(),
                PreparedMessageHandler(this, message, sendPriority, persistMessages, sendRegistered, oldId, sendDelay))
    }

    /**
     * Schedules the upstream sender task. If the [upstreamSignal] requires the app to have
     * started and it has not started yet, the send is postponed until it starts.
     */
    fun triggerSend(upstreamSignal: UpstreamSignal? = null, overrideTimeout: TimeSpan? = null) {
        // A null signal, or one without requiresLifecycle, always schedules the sender task.
        if (upstreamSignal != null && upstreamSignal.requiresLifecycle && !started)
            pending = true
        else
            taskScheduler.enqueue(UpstreamSenderTask.Options, null, overrideTimeout)
    }

    /**
     * Represents an upstream signal to trigger message sending
     */
    class UpstreamSignal(val sendPriority: SendPriority, val requiresLifecycle: Boolean)

    // region Utils
    // -----------------------------------------------------------------------------------------

    /**
     * Adds the back-off of the retry state in [upstreamMessageState] (or [initialBackOff] if
     * there is none) to [initialBackOff] and returns the absolute result.
     */
    fun calculateBackOff(initialBackOff: TimeSpan,
                         upstreamMessageState: UpstreamParcelState): TimeSpan {
        /**
         * Example: initial 10 s with a Retry back-off of 20 s gives 30 s; without a Retry state it
         * gives 20 s.
         */
        val backOff = (upstreamMessageState.state as? UpstreamMessageState.Retry)
                ?.backOff ?: initialBackOff

        return (initialBackOff + backOff).let {
            // abs keeps the result non-negative even when a stored back-off is negative.
            TimeSpan(abs(it.value), it.unit)
        }
    }

    // endregion -----------------------------------------------------------------------------------
}
