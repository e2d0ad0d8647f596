/*
 * Runs one action step through the context and emits its outcome as an exception, or the no-error
 * marker when runStep returns null; NoErrorFilter later drops that marker.
 */
package app.notification

import io.reactivex.Observable
import io.reactivex.functions.Function

internal class ResultMapper(val context: NotificationContext) : Function<ActionStep, Observable<Exception>> {
    override fun apply(action: ActionStep): Observable<Exception> {
        val actionResult = context.runStep(
                step = action.key,
                actionTree = ActionRunner(action).toCallable(),
                errorTree = action.errorTree?.toCallable()
        )
        return actionResult?.map(ToResult(this))?.onErrorReturn(ExceptionCaster)?.toObservable()
                ?: Observable.just(context.noError)
    }
}
