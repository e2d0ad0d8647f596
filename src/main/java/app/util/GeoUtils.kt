package app.util

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import io.reactivex.Single
import n.a.a.init.Schedulers

/**
 * Handed out by the core component; the device-data parts read it.
 */
class GeoUtils(private val context: Context) {
    /** Play services' location client; tests and runs may set a stand-in. */
    var locationClient: FusedLocationProviderClient? = null

    /** The last known location; fails when none is known within [timeout]. */
    fun lastLocation(timeout: TimeSpan): Single<Location> = Single.fromCallable {
        val client = locationClient ?: LocationServices.getFusedLocationProviderClient(context)
        Tasks.await(client.lastLocation, timeout.value, timeout.unit)
    }.subscribeOn(Schedulers.ioThread)
}
