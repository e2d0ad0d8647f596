package app.notification

import android.app.Notification

import io.reactivex.Single
import io.reactivex.functions.Function

internal class SoundDownloadMapper(
        val context: NotificationContext
) : Function<Notification, Single<Any>> {
    /**
     * Runs the sound download action for the notification.
     * If no single is returned for it, the notification is passed through
     */
    override fun apply(notification: Notification): Single<Any> {
        // When runStep returns null, the original notification passes through unchanged via
        // Single.just.
        return context.runStep(
                NotificationKey.SOUND_DOWNLOAD,
                Single.defer(SoundSetupTask(context, notification)),
                null)?.
                onErrorResumeNext(ErrorResultMapper(context))?.
                map(ConstantNotificationMapper(notification)) ?: Single.just(notification)
    }
}
