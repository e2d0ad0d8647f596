/*
 * Persists each scheduled message by id with a 30-day lifetime and sets an RTC wake-up alarm whose
 * broadcast carries the message id. publish hands a message to the controller. finishScheduled
 * cancels the alarm by rebuilding the same PendingIntent.
 */
package app.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.util.days
import co.brimevio.plus.notification.ScheduledNotificationReceiver
import co.brimevio.plus.notification.messages.downstream.NotificationMessage

/**
 * Messages to be published at their scheduled time: kept in storage and armed as alarms, which
 * ScheduledNotificationReceiver takes.
 */
internal class NotificationStore(private val component: NotificationComponent) {
    private val context = component.context

    /**
     * An inner class so it can reach the component's storage and moshi; it is created once, below.
     */
    inner class Storage {
        val messages = component.storage.createPersistedMap("scheduled_notifications", NotificationMessage::class.java,
                component.dependencies.moshi.adapterFor(NotificationMessage::class.java), SCHEDULED_TTL)

        /**
         * Removes by id only; the alarm is cancelled separately through finishScheduled.
         */
        fun remove(message: NotificationMessage) = messages.remove(message.id)
    }

    val storage = Storage()

    fun schedule(message: NotificationMessage) {
        storage.messages[message.id] = message
        // scheduledTime must be set here, because a null value throws.
        context.getSystemService(AlarmManager::class.java)
                .set(AlarmManager.RTC_WAKEUP, message.scheduledTime!!.time, alarmIntent(message))
    }

    fun publish(message: NotificationMessage) = component.notificationController().publish(message)

    fun finishScheduled(message: NotificationMessage) =
            context.getSystemService(AlarmManager::class.java).cancel(alarmIntent(message))

    /**
     * The request code is notificationId and the intents differ only in extras. So two messages
     * with the same notificationId share one PendingIntent, the later one overwriting the
     * message_id and replacing the alarm.
     */
    private fun alarmIntent(message: NotificationMessage) = PendingIntent.getBroadcast(context, message.notificationId,
            Intent(context, ScheduledNotificationReceiver::class.java).putExtra("message_id", message.id),
            PendingIntent.FLAG_UPDATE_CURRENT)

    companion object {
        // Passed as the lifetime of the persisted map of scheduled messages.
        private val SCHEDULED_TTL = 30L.days
    }
}
