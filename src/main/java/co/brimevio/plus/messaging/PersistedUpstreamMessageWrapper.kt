package co.brimevio.plus.messaging

import app.messaging.store.SendPriority
import app.util.ReflectiveJsonAdapter
import com.squareup.moshi.Moshi

/**
 * A stored upstream message: its JSON [data] and what the store keeps beside it. Times are in
 * milliseconds.
 */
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

class PersistedUpstreamMessageWrapperJsonAdapter(moshi: Moshi) :
    ReflectiveJsonAdapter<PersistedUpstreamMessageWrapper>(PersistedUpstreamMessageWrapper::class.java, moshi)
