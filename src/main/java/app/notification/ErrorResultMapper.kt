/*
 * Replaces any error with a failed Single that carries the context's exception built from that one
 * throwable.
 */
package app.notification

import io.reactivex.Single

internal class ErrorResultMapper<T>(private val context: NotificationContext)
    : io.reactivex.functions.Function<Throwable, Single<T>> {
    override fun apply(t: Throwable): Single<T> {
        return context.let {
            Single.error(it.buildException(listOf(t)))
        }
    }
}
