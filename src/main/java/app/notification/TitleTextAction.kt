/*
 * Sets title and text only for messages whose image URL is null or blank, which is the case the
 * custom view step skips.
 */
package app.notification

import android.app.Notification

internal class TitleTextAction(private val steps: NotificationBuildSteps,
                      private val builder: Notification.Builder) : () -> Unit {
    override operator fun invoke() {
        steps.context.apply {
            if (!message.imageUrl.isNullOrBlank()) return

            // A blank title such as "  " falls back to defaultTitle, and a blank content falls
            // back to defaultText.
            builder.setContentTitle(if (message.title.isNullOrBlank()) message.defaultTitle else message.title)
            builder.setContentText(if (message.content.isNullOrBlank()) message.defaultText else message.content)
        }
    }
}
