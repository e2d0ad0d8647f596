package app.messaging.store

import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.messaging.UpstreamMessageState

/**
 * A stored upstream message with its send state. [mode] is true when the message is sent only once
 * registered; times are in milliseconds.
 */
class UpstreamParcelState(
    private val store: MessageStore,
    val message: UpstreamMessage,
    var state: UpstreamMessageState,
    val priority: SendPriority,
    val size: Int,
    val lifecycleBound: Boolean = false,
    val mode: Boolean = true,
    val timestamp: Long = System.currentTimeMillis(),
    val ttl: Long = DEFAULT_TTL_MILLIS,
    val expiry: Long = timestamp + ttl,
    val ephemeral: Boolean = false
) {
    val key: String get() = message.id
    val retries = mutableMapOf<String, Int>()

    fun incrementRetries(courier: String) {
        retries[courier] = (retries[courier] ?: 0) + 1
    }

    /**
     * A dirty change is written to the store if the message is persisted.
     */
    fun updateState(newState: UpstreamMessageState, setDirty: Boolean = true) {
        state = newState
        if (setDirty) store.persistMessage(this, false)
    }

    /**
     * Takes the message out of the store.
     */
    fun release() = store.removeMessage(this)

    companion object {
        const val DEFAULT_TTL_MILLIS = 7L * 24 * 60 * 60 * 1000
    }
}
