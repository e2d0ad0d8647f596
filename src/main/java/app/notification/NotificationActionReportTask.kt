/*
 * Handles one notification interaction for the message the task was built with; the bundle's
 * response_action picks the case. A click or a dismiss is first sent upstream with the publish
 * time taken from the stored interaction stats. The stored stats, the badge count and the listener
 * are then updated. Any other value is only logged as an error. The badge count in
 * notificationStorage is lowered by the message's badge count and floored at zero, then passed to
 * updateBadge. Each listener callback gets a NotificationData built on the calling thread and is
 * run through runOnMainThread.
 */
package app.notification

import android.os.Bundle
import app.util.TimeSpan
import app.log.Logger
import app.threads.runOnMainThread
import co.brimevio.plus.notification.InteractionStats
import co.brimevio.plus.notification.NotificationActionService
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.messages.upstream.NotificationActionMessage
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class NotificationActionReportTask(private val service: NotificationActionService,
                              private val bundle: Bundle,
                              private val message: NotificationMessage) : Callable<Any> {
    /**
     * Returns Unit in every branch; all of its results are side effects on the reporter and its
     * stores.
     */
    override fun call() {

        val responseType = bundle.getString("response_action")
        // A button id is present only when the key exists. A key stored with a null value gives an
        // empty string, which still takes the button-click path below.
        val buttonId = if (bundle.containsKey("button_id")) {
            bundle.getString("button_id", "")
        } else null

        when (responseType) {
            "clicked" -> {

                // Report the notification click event to the server
                val reporter = service.notificationInteractionReporter
                val context = service.appContext
                val messageId = message.id
                Logger.info("Notification", "Notification Action",
                        "Sending notification clicked event to server", "Message Id" to messageId,
                        if (buttonId != null) "Button Id" to buttonId else null)
                // A miss is logged inside getInteractionStats and leaves publishTime null in the
                // upstream message.
                val stats = reporter.getInteractionStats(messageId)
                reporter.postOffice.sendMessage(NotificationActionMessage(messageId,
                        NotificationActionMessage.ActionType.CLICKED, buttonId, stats?.publishTime))
                // Keeps any earlier stats and adds the click time. With none stored, the new
                // record holds only the message id and the click time.
                reporter.interactionStats[messageId] = stats?.copy(
                        clickTime = TimeSpan(System.currentTimeMillis(), TimeUnit.MILLISECONDS))
                        ?: InteractionStats(messageId,
                                clickTime = TimeSpan(System.currentTimeMillis(), TimeUnit.MILLISECONDS))
                // A null badge count counts as 1. For example, a stored count of 2 minus a badge
                // count of 5 gives -3, which the next check resets to 0.
                reporter.notificationStorage.notificationCount -= message.badgeCount ?: 1
                if (reporter.notificationStorage.notificationCount < 0) {
                    reporter.notificationStorage.notificationCount = 0
                }
                updateBadge(context, reporter.notificationStorage.notificationCount)

                // Call the click or button click listener handlers
                if (buttonId == null) {
                    reporter.notificationSettings.notificationListener?.let { listener ->
                        Logger.info("Notification", "Notification Action",
                                "Delivering notification click event to notification listener",
                                "Message Id" to message.id)
                        val notificationData = reporter.buildNotificationData(message)
                        runOnMainThread { listener.onNotificationClicked(notificationData) }
                    }
                } else {

                    reporter.notificationSettings.notificationListener?.let { listener ->
                        Logger.info("Notification", "Notification Action",
                                "Delivering notification button click event to notification listener",
                                "Message Id" to message.id, "Button Id" to buttonId)
                        val notificationData = reporter.buildNotificationData(message)
                        // Matches the clicked id against the built button list. If none matches,
                        // an identity holding only the id, with null text and icon, is passed.
                        val button = notificationData.buttons?.firstOrNull { it.id == buttonId }
                                ?: MessageIdentity(buttonId, null, null)
                        runOnMainThread { listener.onNotificationButtonClicked(button, notificationData) }
                    }

                }

            }

            "dismissed" -> {
                // Report the notification dismiss event to the server
                val reporter = service.notificationInteractionReporter
                val context = service.appContext
                val messageId = message.id
                Logger.info("Notification", "Notification Action",
                        "Sending notification dismissed event to server", "Message Id" to messageId)
                val stats = reporter.getInteractionStats(messageId)
                reporter.postOffice.sendMessage(NotificationActionMessage(messageId,
                        NotificationActionMessage.ActionType.DISMISSED, null, stats?.publishTime))
                // Unlike a click, a dismiss deletes the stored stats, so later lookups for this
                // message find nothing.
                reporter.interactionStats.remove(messageId)

                // Call the dismiss listener handlers
                reporter.notificationSettings.notificationListener?.let { listener ->
                    Logger.info("Notification", "Notification Action",
                            "Delivering notification dismiss event to notification listener",
                            "Message Id" to message.id)
                    val notificationData = reporter.buildNotificationData(message)
                    runOnMainThread { listener.onNotificationDismissed(notificationData) }
                }

                // Here the listener is queued before the count is lowered, the reverse of the
                // click branch. The same floor at zero applies.
                reporter.notificationStorage.notificationCount -= message.badgeCount ?: 1
                if (reporter.notificationStorage.notificationCount < 0) {
                    reporter.notificationStorage.notificationCount = 0
                }
                updateBadge(context, reporter.notificationStorage.notificationCount)
            }

            else -> {
                // Also reached when response_action is missing, because getString then returns
                // null.
                Logger.error("Notification",
                        "Notification Action", "Invalid notification action received in Action Service: $responseType")
            }
        }

    }
}
