/*
 * Passes true values through unchanged and drops every false value.
 */
package app.messaging.store

import io.reactivex.functions.Predicate

object TruthFilter : Predicate<Boolean> {
    override fun test(it: Boolean) = it
}
