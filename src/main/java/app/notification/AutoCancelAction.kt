/*
 * Turns on auto-cancel for the notification being built, as a no-argument action.
 */
package app.notification

import android.app.Notification

internal class AutoCancelAction(private val steps: NotificationBuildSteps,
                       private val notifBuilder: Notification.Builder) : () -> Unit {
    override operator fun invoke() {
        steps.context.apply { notifBuilder.setAutoCancel(true) }
    }
}
