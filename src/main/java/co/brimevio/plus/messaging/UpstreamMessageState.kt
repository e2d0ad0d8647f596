package co.brimevio.plus.messaging

import app.util.TimeSpan
import com.squareup.moshi.ToJson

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
     * Writes a state as its text, e.g. "InFlight(parcelId=a#2)"; states are not read back.
     */
    class Adapter {
        @ToJson
        fun toJson(state: UpstreamMessageState) = state.toString()
    }
}
