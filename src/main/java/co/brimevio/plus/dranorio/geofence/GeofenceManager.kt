package co.brimevio.plus.dranorio.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.log.Logger
import app.messaging.store.UpstreamManager
import app.task.MoshiProvider
import co.brimevio.plus.dranorio.messages.downstream.GeofenceMessage
import co.brimevio.plus.dranorio.messages.downstream.GeofenceMessageJsonAdapter
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import io.reactivex.Completable
import java.util.Date

/**
 * Keeps the geofences the server sent, adds them to Play services' geofencing, and records their
 * transitions: each within its limit and rate limit hands its message to the local parcel handler.
 */
class GeofenceManager(private val context: Context, moshiProvider: MoshiProvider, private val postOffice: UpstreamManager) {
    /** Play services' geofencing client; tests and runs may set a stand-in. */
    var geofencingClient: GeofencingClient? = null

    private val geofences = context.getSharedPreferences("brimevio_geofences", Context.MODE_PRIVATE)
    private val events = context.getSharedPreferences("brimevio_geofence_events", Context.MODE_PRIVATE)
    private val adapter = GeofenceMessageJsonAdapter(moshiProvider.moshi)

    fun addGeofence(message: GeofenceMessage) {
        geofences.edit().putString(message.id, adapter.toJson(message)).apply()
        register(message)
    }

    /** Adds every stored geofence again, as after a reboot, which clears them. */
    fun restoreGeofences(): Completable = Completable.fromAction { stored().forEach { register(it) } }

    fun record(id: String) {
        val geofence = stored().firstOrNull { it.id == id } ?: return
        val count = events.getInt("${id}_count", 0)
        val now = System.currentTimeMillis()
        if (geofence.limit != null && count >= geofence.limit) return
        if (geofence.rateLimit != null && now - events.getLong("${id}_time", 0) < geofence.rateLimit.toMillis()) return
        events.edit().putInt("${id}_count", count + 1).putLong("${id}_time", now).apply()
        postOffice.handleParcel(geofence.message, geofence.messageId)
    }

    private fun stored() = geofences.all.values.mapNotNull { adapter.fromJson(it as String) }

    /** Adds one geofence to Play services, unless it has expired; a failure is logged. */
    private fun register(message: GeofenceMessage) {
        if (message.expirationDate?.after(Date()) == false) return
        val geofence = Geofence.Builder()
            .setRequestId(message.id)
            .setCircularRegion(message.lat, message.long, message.radius)
            .setTransitionTypes(message.trigger)
            .setExpirationDuration(message.expirationDate?.let { it.time - System.currentTimeMillis() } ?: Geofence.NEVER_EXPIRE)
        message.dwellTime?.let { geofence.setLoiteringDelay(it.toMillis().toInt()) }
        message.responsiveness?.let { geofence.setNotificationResponsiveness(it.toMillis().toInt()) }
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(if (message.triggerOnInit == true) GeofencingRequest.INITIAL_TRIGGER_ENTER else 0)
            .addGeofence(geofence.build())
            .build()
        val intent = PendingIntent.getBroadcast(context, 0, Intent(context, GeofenceBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        (geofencingClient ?: LocationServices.getGeofencingClient(context)).addGeofences(request, intent)
            .addOnFailureListener { Logger.error("Dranorio", "Geofence", it) }
    }
}
