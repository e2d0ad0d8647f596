package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import co.brimevio.plus.utils.NetworkType

/**
 * Handed out by the core component; the device-data parts read it.
 */
class NetworkInfoHelper(private val context: Context) {
    class WifiDetails(val mac: String?, val ssid: String?)

    /** The active network: wifi with its connection, mobile with its kind and operator, or none. */
    @Suppress("DEPRECATION")
    fun networkType(): NetworkType {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return when {
            info == null || !info.isConnected -> NetworkType.None
            info.type == ConnectivityManager.TYPE_WIFI -> NetworkType.Wifi(
                (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo)
            info.type == ConnectivityManager.TYPE_MOBILE -> NetworkType.Mobile(info.subtypeName,
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName)
            else -> NetworkType.None
        }
    }

    /** The wifi connection's details, or null when the device is not on wifi. */
    @Suppress("DEPRECATION")
    fun wifiInfo(): WifiDetails? =
        (networkType() as? NetworkType.Wifi)?.wifiInfo?.let { WifiDetails(it.macAddress, it.ssid) }
}
