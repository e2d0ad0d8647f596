package app.notification

import android.app.Notification

import io.reactivex.Single
import io.reactivex.functions.Function

internal class SoundDownloadMapper(
        val service: NotificationContext
) : Function<Notification, Single<Any>> {
    /**
     * Runs the sound download action for the notification.
     * If no single is returned for it, the notification is passed through
     */
    override fun apply(notification: Notification): Single<Any> {
        // When runStep returns null, the original notification passes through unchanged via
        // Single.just.
        return service.runStep(
                NotificationKey.SOUND_DOWNLOAD,
                Single.defer(SoundSetupTask(service, notification)),
                null)?.
                onErrorResumeNext(ErrorResultMapper(service))?.
                map(ConstantNotificationMapper(notification)) ?: Single.just(notification)
    }
}
