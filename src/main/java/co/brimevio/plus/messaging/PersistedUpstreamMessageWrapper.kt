package co.brimevio.plus.messaging

import app.messaging.store.SendPriority
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A stored upstream message: its JSON [data] and what the store keeps beside it. Times are in
 * milliseconds.
 */
@JsonClass(generateAdapter = true)
class PersistedUpstreamMessageWrapper(
    val type: Int,
    val id: String,
    val timestamp: Long,
    val data: Any,
    val expiry: Long,
    val ttl: Long,
    val priority: SendPriority,
    val lifecycleBound: Boolean,
    val mode: Boolean,
    val flags: Int
)

class PersistedUpstreamMessageWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<PersistedUpstreamMessageWrapper>() {
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    override fun fromJson(reader: JsonReader): PersistedUpstreamMessageWrapper? = mapAdapter.fromJson(reader)?.let {
        PersistedUpstreamMessageWrapper((it["type"] as Number).toInt(), it["id"] as String,
            (it["timestamp"] as Number).toLong(), it["data"]!!, (it["expiry"] as Number).toLong(),
            (it["ttl"] as Number).toLong(), SendPriority.valueOf(it["priority"] as String),
            it["lifecycle_bound"] as Boolean, it["mode"] as Boolean, (it["flags"] as Number).toInt())
    }

    override fun toJson(writer: JsonWriter, value: PersistedUpstreamMessageWrapper?) {
        mapAdapter.toJson(writer, value?.run {
            mapOf("type" to type, "id" to id, "timestamp" to timestamp, "data" to data, "expiry" to expiry,
                "ttl" to ttl, "priority" to priority.name, "lifecycle_bound" to lifecycleBound, "mode" to mode,
                "flags" to flags)
        })
    }
}
