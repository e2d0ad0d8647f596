/*
 * Keeps only parcel states whose message state is an UpstreamMessageState.Ready instance.
 */
package app.messaging.store

import co.brimevio.plus.messaging.UpstreamMessageState
import io.reactivex.functions.Predicate

object ParcelSentStateFilter : Predicate<UpstreamParcelState> {
    override fun test(it: UpstreamParcelState) = it.state is UpstreamMessageState.Ready
}
