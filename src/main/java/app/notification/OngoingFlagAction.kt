/*
 * Copies the message's ongoing flag onto the builder, so a false flag is set explicitly as well.
 */
package app.notification

import android.app.Notification

internal class OngoingFlagAction(private val steps: NotificationBuildSteps,
                        private val notifBuilder: Notification.Builder) : () -> Unit {
    override operator fun invoke() {
        steps.context.apply {
            message.let {
                notifBuilder.setOngoing(it.ongoing)
            }
        }
    }
}
