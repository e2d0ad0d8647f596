/*
 * Encodes each state as a JSON list whose first item names the kind and whose remaining items hold
 * that kind's values, and fromJson reads them back position by position. For example, Sent("p1",
 * "c") becomes ["sent", "p1", "c"], and a Retry of two seconds becomes ["retry", 2000].
 */
package co.brimevio.plus.messaging

import app.util.TimeSpan
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.concurrent.TimeUnit

/**
 * Where a stored upstream message stands: messages with one Pending or Ready id go out together.
 */
sealed class UpstreamMessageState {
    data class Pending(val id: String? = null) : UpstreamMessageState()
    data class Ready(val id: String) : UpstreamMessageState()
    data class InFlight(val parcelId: String) : UpstreamMessageState()
    data class Sent(val parcelId: String, val courier: String) : UpstreamMessageState()
    data class Retry(val backOff: TimeSpan) : UpstreamMessageState()

    /**
     * Writes a state as a list: its kind, then its values.
     */
    class Adapter {
        @ToJson
        fun toJson(state: UpstreamMessageState): List<Any?> = when (state) {
            is Pending -> listOf("pending", state.id)
            is Ready -> listOf("ready", state.id)
            is InFlight -> listOf("in_flight", state.parcelId)
            is Sent -> listOf("sent", state.parcelId, state.courier)
            is Retry -> listOf("retry", state.backOff.toMillis())
        }

        /**
         * Any first item other than the four names falls to Retry, which reads item 1 through
         * Number because a parsed JSON number may come back as a Double.
         */
        @FromJson
        fun fromJson(json: List<Any?>): UpstreamMessageState = when (json[0]) {
            "pending" -> Pending(json[1] as String?)
            "ready" -> Ready(json[1] as String)
            "in_flight" -> InFlight(json[1] as String)
            "sent" -> Sent(json[1] as String, json[2] as String)
            else -> Retry(TimeSpan((json[1] as Number).toLong(), TimeUnit.MILLISECONDS))
        }
    }
}
