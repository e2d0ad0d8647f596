package app.info.providers

import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import co.brimevio.plus.core
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import playservices.StandInPlayServices

@RunWith(RobolectricTestRunner::class)
class InfoProvidersTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun networkAndWifiFromTheDeviceAndLocationOnlyWhenKnown() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED))
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setSSID("home")
        shadowOf(wifi).setMacAddress("02:00:00:00:00:07")
        shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)

        assertEquals(mapOf("network" to mapOf("type" to "wifi", "name" to "\"home\"")),
            NetworkInfoProvider(true).provide().blockingGet())
        assertEquals(mapOf("mac" to "02:00:00:00:00:07", "ssid" to "\"home\""), WifiInfoProvider(false).provide().blockingGet())

        core.getGeoUtils().locationClient = StandInPlayServices.location(null)
        assertEquals(emptyMap<String, Any?>(), LocationInfoProvider(true).provide().blockingGet())
        core.getGeoUtils().locationClient = StandInPlayServices.location(Location("gps").apply {
            latitude = 35.7
            longitude = 51.4
        })
        assertEquals(mapOf("location" to mapOf("lat" to 35.7, "long" to 51.4)), LocationInfoProvider(true).provide().blockingGet())
    }
}
