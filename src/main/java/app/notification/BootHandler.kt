/*
 * Turns any boolean signal into a Maybe that records the boot time once subscribed.
 */
package app.notification

import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class BootHandler(
        val store: BootTimeStore
) : Function<Boolean, Maybe<Unit>> {
    override fun apply(value: Boolean): Maybe<Unit> = Maybe.fromCallable(BootTimeUpdater(store).toCallable())
}
