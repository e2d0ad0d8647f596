/*
 * Builds the collector scheduler and geofence manager once, from the core component's config, task
 * scheduler, context, Moshi provider and post office. It hands them out next to pass-throughs to
 * core's lifecycle and post office. The geofence manager also serves as the geofence event
 * recorder.
 */
package co.brimevio.plus.dranorio

import app.component.BrimevioComponent
import app.dranorio.CollectorScheduler
import app.dranorio.DranorioGeofences
import co.brimevio.plus.dranorio.geofence.GeofenceManager

/**
 * The dranorio module's parts; the shared ones are the core component's.
 */
class DranorioComponent(val core: BrimevioComponent) : DranorioGeofences {
    private val collectorScheduler = CollectorScheduler(core.getBrimevioConfig(), core.getTaskScheduler())
    private val geofenceManager = GeofenceManager(core.getContext(), core.getMoshiProvider(), core.getPostOffice())

    fun getLifecycle() = core.getLifecycle()
    fun getPostOffice() = core.getPostOffice()
    fun getCollectorScheduler() = collectorScheduler
    fun getGeofenceManager() = geofenceManager
    override fun geofenceEventRecorder() = geofenceManager
}
