/*
 * Passes only registration states equal to GENERATED, for use as an RxJava filter predicate.
 */
package app.core

import registration.state.RegistrationState
import io.reactivex.functions.Predicate

object GeneratedStatePredicate : Predicate<RegistrationState> {
    override fun test(state: RegistrationState): Boolean {
        return state == RegistrationState.GENERATED
    }
}
