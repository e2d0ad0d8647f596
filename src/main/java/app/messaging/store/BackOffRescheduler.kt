package app.messaging.store

import app.log.Logger
import app.util.seconds

class BackOffRescheduler(
        private val manager: UpstreamManager,
        private val delaySeconds: Long
) : (List<Long>) -> Unit {
    override fun invoke(backOffs: List<Long>) {
        // first() throws NoSuchElementException on an empty list. The logged value is the first
        // back-off.
        backOffs.first().let {
            // Schedule upstream sender task to send failed messages in x seconds
            Logger.debug("Messaging", "Scheduling upstream sender to send failed messages in $it seconds")
            // The timeout comes from delaySeconds, not from the logged back-off.
            manager.triggerSend(overrideTimeout = delaySeconds.seconds)
        }
    }
}
