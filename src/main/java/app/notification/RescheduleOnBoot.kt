/*
 * On boot, reschedules stored notifications that are still due in the future and publishes,
 * finishes and removes the rest; the boolean argument is unused.
 */
package app.notification

import app.log.Logger
import java.util.Date

/**
 * Reschedules stored notifications on system boot
 */
internal class RescheduleOnBoot(
        private val store: NotificationStore
) : (Boolean) -> Unit {
    override fun invoke(atBoot: Boolean) {
        // A copied list is iterated because entries are removed from storage inside the loop.
        val notifications = store.storage.messages.values.toList()
        notifications.forEach {
            if (it.scheduledTime != null && it.scheduledTime!!.after(Date())) {
                store.schedule(it)
            } else {
                store.publish(it)
                store.finishScheduled(it)
                store.storage.remove(it)
            }
        }
        if (notifications.isNotEmpty())
            Logger.debug("Notification", "${notifications.size} notifications rescheduled on system boot")
    }
}
