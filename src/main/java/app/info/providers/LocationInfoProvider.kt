/*
 * Reads the last known device location from the core component, allowing ten seconds, and turns it
 * into a latitude/longitude map, wrapped under a "location" key when nested is set.
 */
package app.info.providers

import android.location.Location
import app.component.BrimevioComponent
import app.messaging.store.BaseInfoProvider
import app.task.ComponentRegistry
import app.util.seconds
import co.brimevio.plus.internal.ComponentNotAvailableException
import io.reactivex.Single
import java.util.Collections

internal class LocationInfoProvider(private val nested: Boolean) : BaseInfoProvider() {
    /**
     * Marker item for a failed lookup; the when branch below matches it and returns an empty map,
     * so lookup errors never reach subscribers.
     */
    private val defaultLocation = Location("")

    override fun provide(): Single<Map<String, Any?>> {
        // A missing core component throws straight out of provide() rather than arriving as an
        // error of the Single.
        val coreComponent = ComponentRegistry[BrimevioComponent::class.java]
                ?: throw ComponentNotAvailableException("core")
        return coreComponent.getGeoUtils().lastLocation(10L.seconds).onErrorReturnItem(defaultLocation).map { location ->
            when (location) {
                defaultLocation -> emptyMap()
                else -> mapOf("lat" to location.latitude, "long" to location.longitude)
                        .let { if (nested) Collections.singletonMap("location", it) else it }
            }
        }
    }
}
