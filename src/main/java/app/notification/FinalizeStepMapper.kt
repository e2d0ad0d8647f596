package app.notification

import android.app.Notification
import io.reactivex.Single
import io.reactivex.functions.Function

class FinalizeStepMapper(private val context: NotificationBuilder2) :
        Function<Notification.Builder, Single<*>> {

    override fun apply(builder: Notification.Builder): Single<*> {
        // A null from runStep stops building with an IllegalStateException rather than passing
        // null downstream.
        return context.runStep(NotificationField.FINALIZE, Single.fromCallable {
            context.finalize(builder)
        }, null)?.k(FinalizeResultMapper(this)) ?: Single.error<Any>(
                IllegalStateException("Cannot continue notification building due to failure in finalize step "))
    }
}
