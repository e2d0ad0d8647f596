/*
 * Handles each start intent by parsing the NotificationMessage held as JSON in its "notification"
 * extra. It then runs the cancel task and, only after that completes, the action report task, both
 * on the CPU thread and both given this service, the extras and the message.
 */
package co.brimevio.plus.notification

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.notification.NotificationActionReportTask
import app.notification.NotificationCancelTask
import app.notification.NotificationComponent
import app.task.ComponentRegistry
import app.threads.cpuThread
import app.util.rx.RxUtils
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import io.reactivex.Completable

/**
 * Takes the click, button and dismiss intents of the SDK's notifications.
 */
class NotificationActionService : Service() {
    /**
     * Looked up on each access, so the !! throws if no NotificationComponent has been registered
     * yet.
     */
    private val component get() = ComponentRegistry[NotificationComponent::class.java]!!

    val appContext: Context get() = applicationContext

    internal val notificationInteractionReporter get() = component.interactionReporter

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val extras = intent.extras!!
        val message = component.core.getMoshiProvider().adapterFor(NotificationMessage::class.java)
                .fromJson(extras.getString("notification")!!)!!
        // stopSelf(startId) stops the service only if no newer start has arrived, so overlapping
        // intents each get to finish.
        RxUtils.subscribeCompletable(Completable.fromCallable(NotificationCancelTask(this, extras, message))
                .andThen(Completable.fromCallable(NotificationActionReportTask(this, extras, message)))
                .subscribeOn(cpuThread()), arrayOf("Notification")) { stopSelf(startId) }
        return START_NOT_STICKY
    }
}
