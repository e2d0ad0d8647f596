/*
 * Only for messages with a non-blank image URL, puts a downloaded image into a custom layout and
 * sets that layout as the notification's content view. The image is loaded by a direct call to
 * imageDownloader inside invoke, so the step returns only after that call does.
 */
package app.notification

import android.app.Notification
import android.graphics.Bitmap
import android.os.Build
import android.widget.RemoteViews
import org.galsarel.aghaejazehwv.R

internal class CustomContentViewAction(private val steps: NotificationBuildSteps,
                              private val builder: Notification.Builder) : () -> Unit {
    override operator fun invoke() {
        steps.context.apply {
            if (message.imageUrl.isNullOrBlank()) return

            val contentView = RemoteViews(appContext.packageName, R.layout.brimevio_custom_notification)
            // An answer that is no image is passed on as null.
            val bitmapImage: Bitmap? = imageDownloader.loadImage(message.imageUrl)
            contentView.setImageViewBitmap(
                    R.id.brimevio_notif_bkgrnd_image,
                    bitmapImage
            )
            // setCustomContentView needs API level 24 (N); older devices take the same view
            // through setContent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomContentView(contentView)
            } else {
                builder.setContent(contentView)
            }
        }
    }
}
