/*
 * Drives the upstream and downstream messaging paths through the FCM service and a test
 * WorkManager. Incoming pushes go through FcmService to typed subscribers. Outgoing messages go
 * into the message store, which enqueues unique sender work; the test runs that work by hand to
 * capture the SEND broadcast. Acks and send errors arrive as raw RECEIVE intents and are checked
 * through the FCM event stream and the states of the stored messages. Each test relies on start()
 * having waited for the SDK's initialization, and on the WorkManager being built at field set-up
 * before anything enqueues.
 */
package app.messaging

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.component.BrimevioComponent
import app.messaging.fcm.MessageEvent
import app.messaging.fcm.ParcelAckEvent
import app.messaging.store.SendPriority
import app.messaging.store.UpstreamParcelState
import app.task.ComponentRegistry
import app.task.worker.direct
import app.task.worker.testWorkManager
import app.util.seconds
import co.brimevio.plus.messaging.ResponseMessage
import co.brimevio.plus.messaging.UpstreamMessageState
import co.brimevio.plus.messaging.fcm.FcmService
import co.brimevio.plus.internal.task.BrimevioTaskPerformer
import co.brimevio.plus.tasks.UpstreamSenderTask
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import org.galsarel.aghaejazehwv.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Fetched when the test instance is built, so the app start must have registered the component
     * by then; the !! fails the test at once otherwise.
     */
    private val core: BrimevioComponent = ComponentRegistry[BrimevioComponent::class.java]!!
    /**
     * Lazy so the service is created on first use, after start() has waited for initialization.
     */
    private val service by lazy { Robolectric.setupService(FcmService::class.java) }
    /**
     * Built per test instance; it installs itself as the WorkManager delegate, so sender work the
     * SDK enqueues lands in this in-memory database.
     */
    private val workManager = testWorkManager(context)

    @Before
    fun start() {
        core.getLifecycle().awaitInitialization().blockingAwait(10, SECONDS)
        // Clears Firebase app instances so each test starts without ones from an earlier test.
        FirebaseApp.clearInstancesForTest()
    }

    /** The upstream sender's work, latest last. */
    private fun senderWork(): List<WorkSpec> = workManager.getWorkInfosForUniqueWork(UpstreamSenderTask::class.java.name).get()
        .map { workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString())!! }

    /**
     * Ends the Koin context so the next test's app start can begin a fresh one.
     */
    @After
    fun stop() = stopKoin()

    /**
     * A raw receive intent for handleIntent, the path that carries send events and send errors
     * rather than data messages.
     */
    private fun fcmIntent(vararg extras: Pair<String, String>) = Intent("com.google.android.c2dm.intent.RECEIVE")
        .apply { extras.forEach { putExtra(it.first, it.second) } }

    @Test
    fun sdkCourierMessageReachesItsTypeSubscriberParsed() {
        val received = LinkedBlockingQueue<ResponseMessage>()
        // Only messages of type 5 reach this subscriber, parsed by the factory into a
        // ResponseMessage.
        core.getUpstreamManager().subscribeToMessage(ResponseMessage.Factory(5)) { received.put(it) }
        // Status "1" is expected to parse as FAIL and the error text to pass through unchanged;
        // each push below copies this bundle, so one push's extra keys do not carry into the next.
        val data = Bundle().apply { putString("google.message_id", "m1"); putString("type", "5"); putString("status", "1"); putString("error", "late") }
        service.onMessageReceived(RemoteMessage(Bundle(data).apply { putString("courier", "Brimevio") }))
        val parsed = received.poll(5, SECONDS)
        assertEquals(ResponseMessage.Status.FAIL to "late", parsed.status to parsed.error)

        // A different courier value is not handed to subscribers, so nothing arrives within a
        // second.
        service.onMessageReceived(RemoteMessage(Bundle(data).apply { putString("courier", "other") }))
        assertNull(received.poll(1, SECONDS))

        // A malformed JSON value under another key does not keep the type 5 message from being
        // parsed and delivered.
        service.onMessageReceived(RemoteMessage(Bundle(data).apply { putString("courier", "Brimevio"); putString("t6", "{oops") }))
        assertEquals("late", received.poll(5, SECONDS).error)
    }

    @Test
    fun immediateMessageIsStoredPersistedAndSentAsOneParcelInFlight() {
        val manager = core.getUpstreamManager()
        manager.sendMessage(TextMessage("hi"), SendPriority.IMMEDIATE)
        val prefs = context.getSharedPreferences("brimevio_message_store", Context.MODE_PRIVATE)
        // Waits until the message has been persisted to its preferences file and the store has
        // enqueued sender work.
        waitFor { prefs.all.isNotEmpty() && senderWork().isNotEmpty() }

        val work = senderWork().single()
        // Runs the enqueued work on the test thread with the spec's own id and input and an
        // attempt count of 0; the progress and foreground updaters return futures the test never
        // completes.
        BrimevioTaskPerformer(context, WorkerParameters(java.util.UUID.fromString(work.id), work.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })).doWork()
        // The send goes out as a broadcast on the application, so the shadow records it.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.single { it.action == "com.google.android.gcm.intent.SEND" }
        val parcelId = sent.getStringExtra("google.message_id")!!
        // The parcel goes to the FCM upstream destination, with the message serialized as a
        // one-element JSON array in the t9 extra.
        assertEquals("100000000000@fcm.googleapis.com" to """[{"text":"hi"}]""", sent.getStringExtra("google.to") to sent.getStringExtra("t9"))
        // After sending, the message stays in the store, in flight under the parcel id that was
        // sent, until an ack or error arrives.
        assertEquals(listOf(UpstreamMessageState.InFlight(parcelId)), manager.messageStore.mergeAllMessages().map { it.state })
        // The id's part after '#' is 1 for this one-message parcel, the same shape as the a#2 and
        // c#1 ids the next test builds for two messages and one.
        assertEquals("1", parcelId.substringAfter('#'))
    }

    @Test
    fun ackRemovesTheParcelTooBigSplitsItOtherErrorsBackOff() {
        val manager = core.getUpstreamManager()
        val events = LinkedBlockingQueue<MessageEvent>()
        core.getFcmDependencies().fcmMessaging.events.subscribe { events.put(it) }
        // Puts count messages straight into the store as already in flight under one parcel id,
        // bypassing the sender. It returns the state objects, which the store updates in place.
        fun inFlight(parcelId: String, count: Int) = List(count) {
            UpstreamParcelState(manager.messageStore, TextMessage("m$it"), UpstreamMessageState.InFlight(parcelId), SendPriority.SOON, 12)
                .also { manager.messageStore.addMessage(it, false) }
        }

        inFlight("a#2", 2)
        // A send_event for the parcel id is an ack: it is published as a ParcelAckEvent and every
        // message of that parcel leaves the store.
        service.handleIntent(fcmIntent("message_type" to "send_event", "google.message_id" to "a#2"))
        assertEquals("a#2", (events.poll(5, SECONDS) as ParcelAckEvent).messageId)
        assertEquals(emptyList<UpstreamParcelState>(), manager.messageStore.mergeAllMessages())

        val big = inFlight("b#2", 2)
        // MessageTooBig splits the parcel: each of its two messages goes back to Pending with a
        // new id ending in -1 or -2, so they can be resent separately.
        service.handleIntent(fcmIntent("message_type" to "send_error", "google.message_id" to "b#2", "error" to "MessageTooBig"))
        assertEquals("b#2", events.poll(5, SECONDS).messageId)
        val halves = big.map { it.state as UpstreamMessageState.Pending }
        assertEquals(listOf("-1", "-2"), halves.map { it.id!!.takeLast(2) })

        val failed = inFlight("c#1", 1).single()
        // Any other error puts the message back to Pending without an id and counts one retry
        // under the FCM key.
        service.handleIntent(fcmIntent("message_type" to "send_error", "google.message_id" to "c#1", "error" to "ServiceNotAvailable"))
        assertEquals("c#1", events.poll(5, SECONDS).messageId)
        assertEquals(UpstreamMessageState.Pending() to 1, failed.state to failed.retries["FCM"])
        // The sender is then rescheduled with an 8-second initial delay.
        waitFor { senderWork().any { it.initialDelay == 8L.seconds.toMillis() } }
    }
}
