package co.brimevio.plus.dranorio.geofence

import android.content.Intent
import androidx.core.app.JobIntentService

class GeofenceTransitionsJobIntentService : JobIntentService() {
    /**
     * Returning at once completes each queued intent without any further action.
     */
    override fun onHandleWork(intent: Intent) {
    }
}
