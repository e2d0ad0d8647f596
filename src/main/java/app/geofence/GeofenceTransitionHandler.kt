package app.geofence

import android.content.Intent

import co.brimevio.plus.internal.ComponentNotAvailableException

import app.dranorio.DranorioGeofences
import app.log.Logger
import app.task.ComponentRegistry

import com.google.android.gms.location.GeofencingEvent

/**
 * Runs as a task. Every failure, including a missing dranorio component, is logged rather than
 * thrown.
 */
class GeofenceTransitionHandler(private val intent: Intent) : () -> Unit {
    override fun invoke() {
        try {
            val dranorio = ComponentRegistry[DranorioGeofences::class.java]
                ?: throw ComponentNotAvailableException("dranorio")

            val geofencingEvent = GeofencingEvent.fromIntent(intent) ?: return
            // -1 means no error. Any other code skips recording for the whole event.
            if (geofencingEvent.errorCode != -1) {
                Logger.warn("Dranorio", "Geofence",
                    "Error received in geofence service: ${geofencingEvent.errorCode}")
            } else {
                // Each triggering geofence is recorded separately under its request id.
                geofencingEvent.triggeringGeofences?.forEach {
                    dranorio.geofenceEventRecorder().record(it.requestId)
                }
            }
        } catch (e: Exception) {
            Logger.error("Dranorio", "Geofence", e)
        }
    }
}
