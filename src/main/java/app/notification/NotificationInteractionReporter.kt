/*
 * Holds the services used to report interactions and keeps per-message interaction stats in a
 * persisted map. Callers read stats through getInteractionStats and turn a message into
 * listener-facing NotificationData. In that data, each button takes its id from buttonIds at the
 * button's own index.
 */
package app.notification

import app.messaging.store.UpstreamManager
import app.util.BrimevioStorage
import app.util.days
import app.log.Logger
import co.brimevio.plus.notification.InteractionStats
import co.brimevio.plus.notification.NotificationInteractionException
import co.brimevio.plus.notification.messages.downstream.NotificationMessage

class NotificationInteractionReporter(
                                      val postOffice: UpstreamManager,
                                      val notificationSettings: NotificationSettings,
                                      brimevioStorage: BrimevioStorage,
                                      val notificationStorage: BootTimeStore) {

    /**
     * Keyed by message id. The action task writes an entry on a click and removes it on a dismiss.
     */
    val interactionStats = brimevioStorage.createPersistedMap(
            "notification_interactions", InteractionStats::class.java,
            InteractionStats.Adapter(), INTERACTION_TTL)

    /**
     * Gets the interaction stats
     *
     * @param messageId The id of the notification message
     * @return InteractionStats object if exists, null otherwise.
     */
    fun getInteractionStats(messageId: String): InteractionStats? {
        // The lookup result is returned unchanged; a miss is logged with a
        // NotificationInteractionException but not thrown.
        return interactionStats[messageId].also {
            if (it == null) {
                Logger.error("Notification", "Notification Action",
                        NotificationInteractionException("Notification interaction object missing", null),
                        "Message Id" to messageId)
            }
        }
    }

    /**
     * Prepares a NotificationData object
     */
    fun buildNotificationData(message: NotificationMessage): NotificationData {
        // buttonIds must hold at least one entry per button, since each button reads its id at its
        // own index.
        val buttonIds = buttonIds(message.buttons)
        return NotificationData(message.id, message.title, message.content, message.defaultTitle,
                message.defaultText, message.tag, message.soundUrl, message.color, message.category,
                message.extras, message.buttons.mapIndexed { index, button ->
            MessageIdentity(buttonIds[index], button.text, button.icon)
        })
    }

    companion object {
        /**
         * Seven days, passed to createPersistedMap along with the map name and adapter.
         */
        @JvmStatic
        private val INTERACTION_TTL = 7L.days
    }
}
