/*
 * Chooses between storing a message for later and publishing it now. Publishing chains the
 * builder, the build steps, finalize and the sound download on the cpu thread. On success it
 * notifies, records the publish time, calls the app's listener on the main thread and reports
 * PUBLISHED. On any error in the chain it logs and reports FAILED.
 */
package app.notification

import android.app.Notification
import android.app.NotificationManager
import app.log.Logger
import app.threads.cpuThread
import app.threads.runOnMainThread
import app.util.TimeSpan
import co.brimevio.plus.notification.InteractionStats
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * Handles notification messages: a message scheduled for later is stored and armed, any other is
 * built step by step (on the cpu thread: the steps download images), posted and reported.
 */
internal class NotificationController(private val component: NotificationComponent) {
    private val notificationManager = component.context.getSystemService(NotificationManager::class.java)

    fun handleMessage(message: NotificationMessage) {
        // A message with no scheduled time, or one whose time has passed (for example, one minute
        // ago), is published at once.
        if (message.scheduledTime?.after(Date()) == true)
            component.notificationStore.schedule(message)
        else
            publish(message)
    }

    fun publish(message: NotificationMessage) {
        // Nothing is built while disabled, and the message is only reported as BRIMEVIO_DISABLED.
        if (!component.settings.isEnabled) {
            component.reporter.reportStatus(message, PublishStatus.BRIMEVIO_DISABLED)
            return
        }
        val context = NotificationContext(message, component.dependencies, component.bootTimeStore)
        // runStep returns null only when CREATE_BUILDER has used up its attempts for this message
        // id, since no error tree is given. That null becomes a failed Single, which leads to a
        // FAILED report.
        val builder = context.runStep(NotificationKey.CREATE_BUILDER,
                Callable { Notification.Builder(component.context) }, null)
                ?: Single.error(IllegalStateException("Cannot create the notification builder"))
        // Nothing runs until subscribe. subscribeOn moves the whole chain, image downloads
        // included, off the calling thread.
        builder.flatMap(NotificationBuildSteps(context))
                .flatMap(FinalizeStepMapper(context))
                .flatMap(SoundDownloadMapper(context))
                .subscribeOn(cpuThread())
                .subscribe({ notification ->
                    notificationManager.notify(message.notificationId, notification as Notification)
                    // Stores the publish time under the message id for the interaction reporter's
                    // later reports.
                    component.interactionReporter.interactionStats[message.id] = InteractionStats(message.id,
                            publishTime = TimeSpan(System.currentTimeMillis(), TimeUnit.MILLISECONDS))
                    // Posted to the main thread, where the listener is documented to be called.
                    runOnMainThread(SafeListenerCall(component.settings.notificationListener,
                            component.interactionReporter.buildNotificationData(message)))
                    component.reporter.reportStatus(message, PublishStatus.PUBLISHED)
                }, { error ->
                    Logger.error("Notification", error, "Message Id" to message.id)
                    // A failure in any stage of the chain above ends here.
                    component.reporter.reportStatus(message, PublishStatus.FAILED)
                })
    }

    /**
     * Takes a change of the enabled setting: while disabled, no SDK notification stays shown.
     */
    fun refresh(flags: Int) {
        // cancelAll removes every notification this app has posted.
        if (!component.settings.isEnabled) notificationManager.cancelAll()
    }
}
