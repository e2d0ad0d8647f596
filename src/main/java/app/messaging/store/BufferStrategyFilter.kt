/*
 * Passes only upstream signals with BUFFER or WHENEVER send priority and rejects every other
 * priority.
 */
package app.messaging.store

import app.messaging.store.UpstreamManager.UpstreamSignal
import io.reactivex.functions.Predicate

object BufferStrategyFilter : Predicate<UpstreamSignal> {
    override fun test(it: UpstreamSignal) =
        it.sendPriority == SendPriority.BUFFER || it.sendPriority == SendPriority.WHENEVER
}
