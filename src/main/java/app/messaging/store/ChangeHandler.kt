/*
 * Forwards each upstream signal it is invoked with to its owner's triggerSend.
 */
package app.messaging.store

class ChangeHandler(private val owner: UpstreamManager)
    : (UpstreamManager.UpstreamSignal) -> Unit {
    override fun invoke(signal: UpstreamManager.UpstreamSignal) =
        owner.triggerSend(signal)
}
