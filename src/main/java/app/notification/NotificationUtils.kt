package app.notification

import android.content.Context
import android.content.Intent
import co.brimevio.plus.notification.messages.downstream.NotificationButton

/**
 * The ids of the buttons, in their order: the button_id a button's intent carries.
 */
fun buttonIds(buttons: List<NotificationButton>) = buttons.map { it.id }

/**
 * Shows [count] on the app's launcher icon, for launchers that take the badge broadcast.
 */
fun updateBadge(context: Context, count: Int) {
    context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE")
            .putExtra("badge_count", count)
            .putExtra("badge_count_package_name", context.packageName)
            .putExtra("badge_count_class_name",
                    context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className))
}
