package co.brimevio.plus.dranorio.geofence

import android.content.Intent
import androidx.core.app.JobIntentService
import app.geofence.GeofenceTransitionHandler

class GeofenceTransitionsJobIntentService : JobIntentService() {
    /**
     * Each queued geofence intent is handled by [GeofenceTransitionHandler].
     */
    override fun onHandleWork(intent: Intent) {
        GeofenceTransitionHandler(intent)()
    }
}
