/*
 * Sets the notification's tap intent as a service PendingIntent built from the message's action,
 * counting a BAD_ACTION error first when the action is a FallbackAction.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import app.util.IdGenerator
import co.brimevio.plus.notification.actions.FallbackAction

internal class ActionIntentSetter(private val builderStep:NotificationBuildSteps, private val builder: Notification.Builder) : Function0<Unit> {
    override fun invoke() {
        val context = builderStep.context
        // A fallback action is still used to build the intent; the error is only recorded.
        if (context.message.action is FallbackAction)
            context.errorHandler.countError(context.message, NotificationError.BAD_ACTION)
        builder.setContentIntent(PendingIntent.getService(
                context.appContext,
                IdGenerator.generateId(),
                context.createActionIntent(context.message, context.message.action, null),
                PendingIntent.FLAG_UPDATE_CURRENT))
    }
}
