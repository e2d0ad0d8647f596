/*
 * Handles a notification response in the service: a click on a button cancels the notification and
 * closes system dialogs such as the notification shade; other responses do nothing.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.brimevio.plus.notification.NotificationActionService
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import java.util.concurrent.Callable

internal class NotificationCancelTask(
        private val service: NotificationActionService,
        private val extras: Bundle,
        private val message: NotificationMessage
) : Callable<Unit> {
    override fun call() {
        val responseAction = extras.getString("response_action")
        // Only the key's presence matters: an empty button_id still counts as a button click,
        // while a missing key means a body click or a dismiss.
        val buttonId =
                if (extras.containsKey("button_id"))
                    extras.getString("button_id", "")
                else null

        val notificationManager = service.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (responseAction == "clicked" && buttonId != null) {
            notificationManager.cancel(message.notificationId)
            service.appContext.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }
}
