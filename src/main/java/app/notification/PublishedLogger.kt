/*
 * Logs an info line with the id of each published delayed message; a null message logs a null id.
 */
package app.notification

import app.log.Logger
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import io.reactivex.functions.Consumer

object PublishedLogger : Consumer<NotificationMessage?> {
    override fun accept(t: NotificationMessage?) {
        Logger.info("Notification", "Publishing delayed notification",
                "Message Id" to t?.id)
    }
}
