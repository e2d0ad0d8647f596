package app.notification

import android.app.Notification

class AutoCancelAction(private val steps: NotificationBuildSteps,
                       private val notifBuilder: Notification.Builder) : () -> Unit {
    override operator fun invoke() {
        // The notification is dismissed automatically when the user taps it.
        steps.notificationBuilder.apply { notifBuilder.setAutoCancel(true) }
    }
}
