/*
 * A no-argument callback that calls its owner's triggerSend with no arguments.
 */
package app.messaging.store

class FlushTrigger(private val owner: UpstreamManager) : () -> Unit {
    override fun invoke() = owner.triggerSend()
}
