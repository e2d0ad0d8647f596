/*
 * Describes the current network connection as a map. Wi-Fi gives a type and SSID, mobile gives
 * type, name and operator, and any other network type gives an empty map. When nested is set, the
 * result goes under a "network" key.
 */
package app.info.providers

import app.component.BrimevioComponent
import app.messaging.store.BaseInfoProvider
import app.task.ComponentRegistry
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.utils.NetworkType
import io.reactivex.Single
import java.util.Collections

class NetworkInfoProvider(private val nested: Boolean) : BaseInfoProvider() {
    override fun provide(): Single<Map<String, Any?>> {
        val coreComponent = ComponentRegistry[BrimevioComponent::class.java]
                ?: throw ComponentNotAvailableException("core")
        val mapValue: Map<String, Any?> = when(val networkType = coreComponent.getNetworkInfoHelper().networkType()) {
            is NetworkType.Wifi -> mapOf("type" to "wifi").let {
                // The key is added even when no Wi-Fi info exists, so "name" may map to null.
                it + ("name" to networkType.wifiInfo?.ssid)
            }
            is NetworkType.Mobile -> mapOf("type" to "mobile").let {
                it + ("name" to networkType.name) + ("operator" to networkType.operator)
            }
            else -> emptyMap()
        }
        // Nesting wraps even an empty result, giving {network={}}, whereas the location and Wi-Fi
        // providers return a bare empty map.
        val networkMap: Map<String, Any?> = if (nested) Collections.singletonMap("network", mapValue) else mapValue
        return Single.just(networkMap)
    }
}
