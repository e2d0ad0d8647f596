package app.notification.resources

import android.content.Context
import java.util.regex.Pattern

object IconResolver {
    fun resolveDrawableId(context: Context, iconName: String?): Int {
        // A null or blank name returns 0, the same value getIdentifier gives when a lookup fails.
        if (iconName.isNullOrEmpty() || iconName.isBlank())
            return 0

        // Look up the icon by its resource name
        var iconId = context.resources.getIdentifier(
            iconName, "drawable", context.packageName
        )

        // If icon does not exist in resources, use the brimevio icon with the same name instead
        if (iconId <= 0) {
            // Dashes and spaces become underscores, e.g. "bell-ring icon" becomes
            // "brimevio_ic_bell_ring_icon".
            val notifIconName = "brimevio_ic_" + Pattern.compile("[- ]").matcher(iconName).replaceAll("_")

            iconId = context.resources.getIdentifier(
                notifIconName, "drawable", context.packageName
            )
        }

        return iconId
    }
}
