/*
 * Sets a big-text style on the builder only when bigTitle or bigContent is non-blank; otherwise
 * the builder is left untouched. Each big field falls back to the plain title or content when
 * blank, and a non-blank summary becomes the summary text.
 */
package app.notification

import android.app.Notification

internal class StyleSetupAction(
    private val steps: NotificationBuildSteps,
    private val builder: Notification.Builder
) : () -> Unit {
    override fun invoke() {
        steps.run {
            val msg = context.message
            if (!msg.bigTitle.isNullOrBlank() ||
                !msg.bigContent.isNullOrBlank()
            ) {
                val style = Notification.BigTextStyle()

                style.setBigContentTitle(
                    if (!msg.bigTitle.isNullOrBlank()) msg.bigTitle
                    else msg.title
                )

                style.bigText(
                    if (!msg.bigContent.isNullOrBlank()) msg.bigContent
                    else msg.content
                )

                if (!msg.summary.isNullOrBlank()) {
                    style.setSummaryText(msg.summary)
                }

                builder.setStyle(style)
            }
        }
    }
}
