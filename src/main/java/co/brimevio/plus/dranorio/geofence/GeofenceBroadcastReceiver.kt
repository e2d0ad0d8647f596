/*
 * Hands each geofence broadcast intent to GeofenceTransitionsJobIntentService through
 * JobIntentService.enqueueWork under job id 573, so the work runs as a queued background job.
 */
package co.brimevio.plus.dranorio.geofence

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        JobIntentService.enqueueWork(
            context,
            ComponentName(context, GeofenceTransitionsJobIntentService::class.java),
            573,
            intent
        )
    }
}
