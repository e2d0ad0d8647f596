/*
 * Logs one fixed debug line for each delayed message it receives, without reading any field of
 * that message.
 */
package app.notification

import app.log.Logger
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import io.reactivex.functions.Consumer

object DelayedNotificationLogger : Consumer<NotificationMessage> {
    override fun accept(t: NotificationMessage) {
        Logger.debug("Notification", "Delayed notification exists and will be published in 15 seconds")
    }
}
