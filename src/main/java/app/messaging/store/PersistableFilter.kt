/*
 * Rx predicate that lets a state through when its owner is started, or when the state is not
 * ephemeral.
 */
package app.messaging.store

import io.reactivex.functions.Predicate

class PersistableFilter(private val owner: UpstreamManager) : Predicate<UpstreamParcelState> {
    override fun test(s: UpstreamParcelState): Boolean {
        return owner.started || !s.ephemeral
    }
}
