package app.notification

import android.app.Notification

class OngoingFlagAction(private val steps: NotificationBuildSteps,
                        private val notifBuilder: Notification.Builder) : () -> Unit {
    override operator fun invoke() {
        steps.notificationBuilder.apply {
            message.let {
                // Ongoing notifications cannot be swiped away by the user.
                notifBuilder.setOngoing(it.ongoing)
            }
        }
    }
}
