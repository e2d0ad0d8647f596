/*
 * Turns a failed step into a successful Single that carries an error result, so the error does not
 * end the stream.
 */
package app.notification

import io.reactivex.Single
import io.reactivex.functions.Function

internal class ErrorToResult(private val source: NotificationBuildSteps) : Function<Throwable, Single<*>> {
    override fun apply(error: Throwable): Single<*> {
        return Single.just(source.context.createErrorResult(error.toSourceError()))
    }
}
