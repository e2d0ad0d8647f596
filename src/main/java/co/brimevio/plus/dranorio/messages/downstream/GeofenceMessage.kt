/*
 * Describes one geofence carried by a downstream message: its ids, centre coordinates, radius,
 * optional expiry, transition trigger, timing and limit settings, and the payload map under
 * "message". Moshi reads and writes it through GeofenceMessageJsonAdapter, so keys with defaults
 * may be left out of the JSON. The three TimeSpan fields carry the TimeAtMillis qualifier, which
 * selects their adapter.
 */
package co.brimevio.plus.dranorio.messages.downstream

import app.messaging.store.MessageParser
import app.util.TimeAtMillis
import app.util.TimeSpan
import com.google.android.gms.location.Geofence
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class GeofenceMessage(
        @Json(name = "message_id")
        val messageId: String,

        @Json(name = "id")
        val id: String,

        @Json(name = "lat")
        val lat: Double,

        @Json(name = "long")
        val long: Double,

        @Json(name = "radius")
        val radius: Float,

        @Json(name = "expiration_date")
        val expirationDate: Date? = null,

        @Json(name = "trigger")
        val trigger: Int = Geofence.GEOFENCE_TRANSITION_ENTER,

        @Json(name = "trigger_on_init")
        val triggerOnInit: Boolean? = null,

        @TimeAtMillis
        @Json(name = "dwell_time")
        val dwellTime: TimeSpan? = null,

        @TimeAtMillis
        @Json(name = "responsiveness")
        val responsiveness: TimeSpan? = null,

        @Json(name = "limit")
        val limit: Int? = null,

        @TimeAtMillis
        @Json(name = "rate_limit")
        val rateLimit: TimeSpan? = null,

        @Json(name = "message")
        val message: Map<String, Any>
) {
    /**
     * Parser for this message type, built with the value 71 and a factory that creates a
     * GeofenceMessageJsonAdapter from the Moshi instance it is given.
     */
    class GeofenceMessageFactory : MessageParser<GeofenceMessage>(
            71,
            { GeofenceMessageJsonAdapter(it) })
}
