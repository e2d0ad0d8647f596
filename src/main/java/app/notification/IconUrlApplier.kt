/*
 * When the message has an icon URL, picks a density suffix from the screen's dpi, inserts it
 * before the file extension, downloads that image and sets it as the large icon.
 */
package app.notification

import android.app.Notification
import android.util.DisplayMetrics
import app.log.Logger

internal class IconUrlApplier(private val  builderStep:NotificationBuildSteps, private val builder: Notification.Builder) : Function0<Unit> {
    override fun invoke() {
        val context = builderStep.context
        val iconUrl = context.message.iconUrl
        if (!iconUrl.isNullOrBlank()) {
            val metrics = context.appContext.resources.displayMetrics
            // Up to medium density gives -m, up to high -h, up to xhigh -xh; for example 240 dpi
            // turns icons/a.png into icons/a-h.png.
            val densitySuffix = when {
                metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM -> "-m"
                metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH -> "-h"
                metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH -> "-xh"
                metrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH && metrics.densityDpi <= DisplayMetrics.DENSITY_XXHIGH -> ""
                else -> "-xxh"
            }
            // The density suffix goes right before the file extension
            val fileType = iconUrl.substring(iconUrl.lastIndexOf("."))
            val urlPath = iconUrl.substring(0, iconUrl.lastIndexOf("."))
            val completedIconUrl = "$urlPath$densitySuffix$fileType"
            // The trace records the dpi and the final URL, which shows which suffix a device
            // picked.
            Logger.trace(
                    "Notification",
                    "Notification icon url for this device ",
                    "Density" to metrics.densityDpi.toString(),
                    "Icon url" to completedIconUrl
            )
            builder.setLargeIcon(context.imageDownloader.loadImage(completedIconUrl))
        }
    }
}
