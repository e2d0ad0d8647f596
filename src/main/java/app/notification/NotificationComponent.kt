/*
 * Wires the notification module together in declaration order, so each part is built from the core
 * component and from the parts declared above it.
 */
package app.notification

import android.content.Context
import app.component.BrimevioComponent
import app.util.BrimevioStorage
import co.brimevio.plus.notification.utils.ImageDownloader

/**
 * The notification module's parts, made once on the core's parts; registered in ComponentRegistry
 * for the service and the receivers.
 */
internal class NotificationComponent(val context: Context, val core: BrimevioComponent) {
    /**
     * One storage instance, shared by the error tracker, the boot-time store, the interaction
     * reporter and, through this component, the scheduled-message store.
     */
    val storage = BrimevioStorage(context, core.getMoshiProvider())
    val settings = NotificationSettings(core.getBrimevioConfig())
    val errorTracker = NotificationErrorTracker(core.getBrimevioConfig(), storage, core.getMoshiProvider())
    /**
     * Declared after settings and errorTracker because it takes both.
     */
    val dependencies = NotificationDependencies(context, settings, errorTracker, ImageDownloader(),
            core.getBrimevioConfig(), core.getMoshiProvider())
    val bootTimeStore = BootTimeStore(context, storage, core.getMoshiProvider())
    val reporter = NotificationReporter(core.getPostOffice(), errorTracker)
    val interactionReporter = NotificationInteractionReporter(core.getPostOffice(), settings, storage, bootTimeStore)
    /**
     * NotificationStore reads storage and dependencies from this component while it is being
     * built, so it must stay below them.
     */
    val notificationStore = NotificationStore(this)
    /**
     * The controller reads context in its initializer, and outside code can reach it only through
     * notificationController().
     */
    private val controller = NotificationController(this)

    fun notificationController() = controller
}
