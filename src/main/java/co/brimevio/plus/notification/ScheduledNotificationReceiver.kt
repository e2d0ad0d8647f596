/*
 * On each alarm broadcast, looks up the stored message named by the intent's message_id, publishes
 * it, ends its schedule and drops it from storage. A missing component or an unknown id does
 * nothing.
 */
package co.brimevio.plus.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notification.NotificationComponent
import app.task.ComponentRegistry

/**
 * Publishes a scheduled notification when its alarm goes off.
 */
class ScheduledNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val store = ComponentRegistry[NotificationComponent::class.java]?.notificationStore ?: return
        store.storage.messages[intent.getStringExtra("message_id")!!]?.let {
            store.publish(it)
            store.finishScheduled(it)
            store.storage.remove(it)
        }
    }
}
