/*
 * Runs the finalize step on a builder through context.runStep and turns step errors into the
 * context's built exception. When runStep returns null, an IllegalStateException is emitted
 * instead.
 */
package app.notification

import android.app.Notification
import io.reactivex.Single
import io.reactivex.functions.Function

internal class FinalizeStepMapper(private val context: NotificationContext) :
        Function<Notification.Builder, Single<Notification>> {

    override fun apply(builder: Notification.Builder): Single<Notification> {
        return context.runStep(NotificationKey.FINALIZE, Single.fromCallable {
            context.finalize(builder)
        }, null)?.onErrorResumeNext(ErrorResultMapper(context)) ?: Single.error(
                IllegalStateException("Cannot continue notification building due to failure in finalize step "))
    }
}
