/*
 * Attaches a delete intent so that swiping the notification away starts NotificationActionService
 * with the message and a dismissed response.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import app.util.IdGenerator
import co.brimevio.plus.notification.NotificationActionService

internal class DismissIntentSetter(private val  builderStep:NotificationBuildSteps, private val builder: Notification.Builder) : Function0<Unit> {
    override fun invoke() {
        val context = builderStep.context
        builder.setDeleteIntent(PendingIntent.getService(
                context.appContext,
                IdGenerator.generateId(),
                Intent(context.appContext, NotificationActionService::class.java).apply {
                    // The message travels as JSON from messageAdapter so the service can rebuild
                    // it; FLAG_UPDATE_CURRENT replaces the extras when a matching PendingIntent
                    // with the same request code already exists.
                    putExtra("notification", context.messageAdapter.toJson(context.message))
                    // NotificationCancelTask acts only on "clicked" with a button id, so a dismiss
                    // triggers nothing there.
                    putExtra("response_action", "dismissed")
                },
                PendingIntent.FLAG_UPDATE_CURRENT
        ))
    }
}
