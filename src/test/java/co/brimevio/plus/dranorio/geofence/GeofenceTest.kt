package co.brimevio.plus.dranorio.geofence

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import app.dranorio.DranorioGeofences
import app.messaging.parcel.IncomingMessage
import app.task.ComponentRegistry
import co.brimevio.plus.core
import co.brimevio.plus.dranorio.messages.upstream.BootCompletedMessage
import co.brimevio.plus.push
import co.brimevio.plus.sent
import com.google.android.gms.location.Geofence
import org.galsarel.aghaejazehwv.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playservices.StandInPlayServices

@RunWith(RobolectricTestRunner::class)
class GeofenceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access reads the recorder of the component registered by the current app
     * start.
     */
    private val geofences get() = ComponentRegistry[DranorioGeofences::class.java]!!.geofenceEventRecorder()

    @After
    fun stop() = stopKoin()

    /** Play services' broadcast for a transition of "g1" through the intent the client was given. */
    private fun transition(client: StandInPlayServices.Geofencing, errorCode: Int) {
        // The geofence goes into the intent as marshalled parcel bytes inside the geofence_list
        // extra.
        val parcel = Parcel.obtain()
        (Geofence.Builder().setRequestId("g1").setCircularRegion(35.7, 51.4, 100f).setTransitionTypes(1)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).build() as Parcelable).writeToParcel(parcel, 0)
        client.intent!!.send(context, 0, Intent()
            .putExtra("com.google.android.location.intent.extra.transition", 1)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(parcel.marshall()))
            .putExtra("gms_error_code", errorCode))
        // Idling the main looper runs the broadcast, which is expected to schedule job 573 for the
        // transitions service.
        shadowOf(Looper.getMainLooper()).idle()
        val job = shadowOf(context.getSystemService(JobScheduler::class.java)).getPendingJob(573)!!
        assertEquals(GeofenceTransitionsJobIntentService::class.java.name, job.service.className)
        val service = Robolectric.buildService(GeofenceTransitionsJobIntentService::class.java).create().get()
        // onHandleWork is called by reflection with the last broadcast intent, so the transition
        // is handled right away on the test thread.
        GeofenceTransitionsJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, shadowOf(context).broadcastIntents.last())
    }

    @Test
    fun aGeofenceIsAddedStoredRestoredOnBootAndItsTransitionHandsOnItsMessage() {
        val client = StandInPlayServices.Geofencing()
        geofences.geofencingClient = client
        val delivered = mutableListOf<IncomingMessage>()
        // Only the type 99 message embedded in the geofence is collected.
        core.getPostOffice().incomingMessages.filter { it.messageType == 99 }.subscribe { delivered += it }

        push("message_id" to "p1", "t71" to mapOf("id" to "g1", "lat" to 35.7, "long" to 51.4,
            "radius" to 100, "message" to mapOf("t99" to mapOf("text" to "hi"))))
        waitFor { client.added.size == 1 }
        assertEquals("g1", client.added[0].geofences.single().requestId)
        // The geofence is stored under its id in its own preferences file.
        assertEquals(setOf("g1"), context.getSharedPreferences("brimevio_geofences", Context.MODE_PRIVATE).all.keys)

        core.getLifecycle().bootCompleted.accept(true)
        // Boot re-adds the stored geofence to the client and sends one BootCompletedMessage.
        waitFor { client.added.size == 2 && sent<BootCompletedMessage>().size == 1 }
        assertEquals("g1", client.added[1].geofences.single().requestId)

        transition(client, -1)
        // The delivered message is the embedded t99 body plus the message_id of the push that
        // created the geofence.
        assertEquals(listOf(mapOf("text" to "hi", "message_id" to "p1")), delivered.map { it.message })
        // With error code 1000 the transition is dropped, so the count stays at one.
        transition(client, 1000)
        assertEquals(1, delivered.size)
    }

    @Test
    fun aTransitionPastItsLimitOrWithinItsRateLimitIsDropped() {
        val client = StandInPlayServices.Geofencing()
        geofences.geofencingClient = client
        val delivered = mutableListOf<Int>()
        core.getPostOffice().incomingMessages.subscribe { delivered += it.messageType }
        val place = mapOf("lat" to 35.7, "long" to 51.4, "radius" to 100)
        push("message_id" to "p1", "t71" to listOf(
            place + mapOf("id" to "g1", "limit" to 1, "message" to mapOf("t98" to mapOf<String, Any>())),
            place + mapOf("id" to "g2", "rate_limit" to 3_600_000, "message" to mapOf("t99" to mapOf<String, Any>()))))
        waitFor { client.added.size == 2 }

        // Clears what the push itself delivered, so only the recorded transitions count.
        delivered.clear()
        repeat(2) {
            geofences.record("g1")
            geofences.record("g2")
        }
        // Each geofence delivers once: g1 stops at its limit of 1, and g2's second transition
        // falls within its rate limit.
        assertEquals(listOf(98, 99), delivered)
    }
}
