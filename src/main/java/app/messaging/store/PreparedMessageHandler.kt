/*
 * Stores one prepared upstream message and starts its send, either through the throttler at once
 * or as a send scheduled after a delay.
 */
package app.messaging.store

import app.util.TimeSpan
import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.messaging.UpstreamMessageState

/**
 * Stores a prepared message (in place of the message [oldId], if given) and signals the throttler,
 * or schedules the send after [delay].
 */
class PreparedMessageHandler(
    private val manager: UpstreamManager,
    private val message: UpstreamMessage,
    private val priority: SendPriority,
    private val persist: Boolean,
    private val sendRegistered: Boolean,
    private val oldId: String?,
    private val delay: TimeSpan?
) : () -> Unit {
    override fun invoke() {
        val store = manager.messageStore
        // Every stored entry whose key equals oldId is released before the new state is added, so
        // a replacement leaves no old copy behind.
        oldId?.let { id -> store.mergeAllMessages().filter { it.key == id }.forEach { it.release() } }
        // Size counts the characters of the message's JSON text.
        val size = manager.moshi.adapterFor(UpstreamMessage::class.java).toJson(message).length
        val state = UpstreamParcelState(store, message, UpstreamMessageState.Ready(""), priority, size,
            mode = sendRegistered)
        store.addMessage(state, persist)
        // lifecycleBound keeps its default of false here, since the state above is built without
        // it.
        val signal = UpstreamManager.UpstreamSignal(priority, state.lifecycleBound)
        if (delay != null) manager.triggerSend(signal, delay) else manager.upstreamThrottler.accept(signal)
    }
}
