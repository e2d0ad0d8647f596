/*
 * Applies a big-picture style to a notification builder from the current message's image fields.
 */
package app.notification

import android.app.Notification

/**
 * An action used to set big picture style for the notification
 */
internal class SetBigPictureAction(
        val steps: NotificationBuildSteps,
        val builder: Notification.Builder
) : () -> Unit {
    override fun invoke() {
        val context = steps.context
        val msg = context.message

        // Without an image URL nothing is set, so the title, summary and large icon are skipped
        // too.
        if (!msg.imageUrl.isNullOrBlank()) {
            val bigPictureStyle = Notification.BigPictureStyle()

            // The title, summary and large icon are each optional and applied only when non-blank.
            if (!msg.bigTitle.isNullOrBlank()) {
                bigPictureStyle.setBigContentTitle(msg.bigTitle)
            }

            if (!msg.summary.isNullOrBlank()) {
                bigPictureStyle.setSummaryText(msg.summary)
            }

            if (!msg.bigIconUrl.isNullOrBlank()) {
                // The image is loaded inline, on whatever thread runs this action.
                val titleImage = context.imageDownloader.loadImage(msg.bigIconUrl)
                bigPictureStyle.bigLargeIcon(titleImage)
            }

            val bigPicture = context.imageDownloader.loadImage(context.message.imageUrl)

            bigPictureStyle.bigPicture(bigPicture)

            // The style is attached only after all of its parts are filled in.
            builder.setStyle(bigPictureStyle)
        }
    }
}
