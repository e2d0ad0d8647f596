/*
 * Joins the key (empty if null) and the Ready id with #$#. For key a in a non-Ready state, this
 * gives a#$#null.
 */
package app.messaging.store

import co.brimevio.plus.messaging.UpstreamMessageState
import io.reactivex.functions.Function

object UpstreamStateKeyMapper : Function<UpstreamParcelState, String> {
    override fun apply(it: UpstreamParcelState) =
        "${it.key?: ""}#\$#${(it.state as? UpstreamMessageState.Ready)?.id}"
}
