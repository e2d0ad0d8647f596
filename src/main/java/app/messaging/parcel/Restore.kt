/*
 * Supplies the steps of restoring stored upstream messages: a Callable reads the persisted states,
 * a consumer puts them back and asks for one send, and a handler logs a failed read.
 */
package app.messaging.parcel

import app.log.Logger
import app.messaging.store.MessageStore
import app.messaging.store.UpstreamManager
import app.messaging.store.UpstreamParcelState
import java.util.concurrent.Callable

/**
 * Reads the stored upstream messages.
 */
class RestoreMessagesCallable(private val store: MessageStore) : Callable<List<UpstreamParcelState>> {
    override fun call() = store.readPersistedMessages()
}

/**
 * Puts restored messages back in the store and schedules their send.
 */
class RestoredMessagesConsumer(private val manager: UpstreamManager) : (List<UpstreamParcelState>) -> Unit {
    override fun invoke(states: List<UpstreamParcelState>) {
        // An empty read returns here, so nothing is logged and no send is scheduled.
        if (states.isEmpty()) return
        Logger.debug("Messaging", "Restored ${states.size} upstream messages")
        states.forEach { manager.messageStore.addMessage(it, true) }
        // One send request after the loop covers every restored message.
        manager.triggerSend()
    }
}

object RestoreFailureLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.error("Messaging", "Could not restore stored upstream messages", e)
    }
}
