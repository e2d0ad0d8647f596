package co.brimevio.plus.utils

import android.net.wifi.WifiInfo
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * The kind of network the device is on.
 */
sealed class NetworkType {
    class Wifi(val wifiInfo: WifiInfo?) : NetworkType()
    class Mobile(val name: String?, val operator: String?) : NetworkType()
    object None : NetworkType()

    /** Writes the kind's name; the details stay on the device. */
    class Adapter {
        @ToJson
        fun toJson(type: NetworkType) = when (type) {
            is Wifi -> "wifi"
            is Mobile -> "mobile"
            None -> "none"
        }

        @FromJson
        fun fromJson(name: String): NetworkType = when (name) {
            "wifi" -> Wifi(null)
            "mobile" -> Mobile(null, null)
            else -> None
        }
    }
}
