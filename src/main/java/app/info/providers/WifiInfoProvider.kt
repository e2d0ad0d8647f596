/*
 * Reports the MAC address and SSID of the current Wi-Fi connection as an already-completed Single,
 * wrapped under a "wifi" key when nested is set.
 */
package app.info.providers

import app.component.BrimevioComponent
import app.messaging.store.BaseInfoProvider
import app.task.ComponentRegistry
import co.brimevio.plus.internal.ComponentNotAvailableException
import io.reactivex.Single
import java.util.Collections

internal class WifiInfoProvider(private val nested: Boolean) : BaseInfoProvider() {
    override fun provide(): Single<Map<String, Any?>> {
        val coreComponent = ComponentRegistry[BrimevioComponent::class.java]
                ?: throw ComponentNotAvailableException("core")
        // If the helper has no Wi-Fi info, the result is an empty map that is never nested, and
        // lookups at the call site are skipped.
        return coreComponent.getNetworkInfoHelper().wifiInfo()?.let {
            val wifiMap = mapOf("mac" to it.mac, "ssid" to it.ssid)
            val mapValue: Map<String, Any?> = if (nested) Collections.singletonMap("wifi", wifiMap) else wifiMap
            Single.just(mapValue)
        } ?: Single.just(emptyMap())
    }
}
