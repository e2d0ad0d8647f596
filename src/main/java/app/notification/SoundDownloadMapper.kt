package app.notification

import android.app.Notification

import io.reactivex.Single

internal class SoundDownloadMapper(
        val service: NotificationContext
) : t.a.y.e<Notification, Single<Any>> {
    /**
     * Runs the sound download action for the notification.
     * If no single is returned for it, the notification is passed through
     */
    override fun f(notification: Notification): Single<Any> {
        // When runAction returns null, the original notification passes through unchanged via
        // Single.just.
        return service.runAction(
                NotificationKey.SOUND_DOWNLOAD,
                Single.defer(SoundSetupTask(service, notification)),
                null)?.
                k(ErrorResultMapper(this))?.
                i(ConstantNotificationMapper(notification)) ?: Single.just(notification)
    }
}
