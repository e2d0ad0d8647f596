package app.dranorio

import co.brimevio.plus.dranorio.geofence.GeofenceManager

/**
 * What the geofence service needs of the dranorio component.
 */
interface DranorioGeofences {
    fun geofenceEventRecorder(): GeofenceManager
}
