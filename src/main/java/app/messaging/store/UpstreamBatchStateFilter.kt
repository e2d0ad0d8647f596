/*
 * Keeps only parcel states whose message state is a Retry and drops all others.
 */
package app.messaging.store

import co.brimevio.plus.messaging.UpstreamMessageState
import io.reactivex.functions.Predicate

object UpstreamBatchStateFilter : Predicate<UpstreamParcelState> {
    override fun test(it: UpstreamParcelState) = it.state is UpstreamMessageState.Retry
}
