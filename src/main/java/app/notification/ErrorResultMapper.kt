package app.notification

import io.reactivex.Single

class ErrorResultMapper(private val task: NotificationStepTask)
    : io.reactivex.functions.Function<Throwable, Single<NotificationBuilder2>> {
    override fun apply(t: Throwable): Single<NotificationBuilder2> {
        // Replaces the failure with the builder's exception, passing the cause as a one-item list.
        return task.notificationBuilder.let {
            Single.error(it.buildException(listOf(t)))
        }
    }
}
