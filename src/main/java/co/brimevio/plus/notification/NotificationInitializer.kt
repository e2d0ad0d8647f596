/*
 * Sets up the notification module in two phases. preInitialize adds the notification JSON adapters
 * to the core Moshi provider and registers a NotificationComponent, which postInitialize and
 * SettingsObserver later read through the lateinit field. postInitialize routes parsed
 * NotificationMessages from the upstream manager to the controller and reports PARSE_FAILED by
 * message_id when parsing fails. It also wires the boot and init lifecycle streams and starts
 * watching the enabled setting.
 */
package co.brimevio.plus.notification

import android.content.Context
import app.component.BrimevioComponent
import app.notification.BooleanToSingleMapper
import app.notification.BootHandler
import app.notification.DelayedNotificationLogger
import app.notification.MessageHandlingStep
import app.notification.NotificationComponent
import app.notification.NotificationJsonAdapterFactory
import app.notification.OnSettingsChangedAction
import app.notification.PublishStatus
import app.notification.PublishedLogger
import app.notification.RescheduleOnBoot
import app.task.ComponentRegistry
import app.task.ModuleLifecycle
import app.util.rx.RxUtils
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

/**
 * The notification module: shows the notification messages pushed to the app and reports them.
 */
class NotificationInitializer : ModuleLifecycle() {
    /**
     * Set in preInitialize; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var component: NotificationComponent

    override fun preInitialize(context: Context) {
        val core = ComponentRegistry[BrimevioComponent::class.java]!!
        // Adds the factory to the same Moshi provider that NotificationActionService later asks
        // for a NotificationMessage adapter.
        core.getMoshiProvider().enhance { add(NotificationJsonAdapterFactory) }
        component = NotificationComponent(context.applicationContext, core)
        // Makes the component reachable through ComponentRegistry by NotificationActionService and
        // ScheduledNotificationReceiver.
        ComponentRegistry.register(NotificationComponent::class.java, component)
    }

    /**
     * Because the body is inside fromAction, the subscriptions are made only when the returned
     * Completable is subscribed, and an exception here becomes its error.
     */
    override fun postInitialize(context: Context): Completable = Completable.fromAction {
        val controller = component.notificationController()
        val lifecycle = component.core.getLifecycle()
        component.core.getUpstreamManager().subscribeWithErrorHandler(NotificationMessage.Factory(),
                { controller.handleMessage(it) },
                { component.reporter.reportStatusById(it["message_id"] as String, PublishStatus.PARSE_FAILED) })

        // On boot: scheduled messages are re-armed or published, and the boot time is stored.
        RxUtils.subscribeObservable(lifecycle.bootCompleted, arrayOf("Notification"),
                onNext = RescheduleOnBoot(component.notificationStore))
        RxUtils.subscribeObservable(lifecycle.bootCompleted.flatMapMaybe(BootHandler(component.bootTimeStore)),
                arrayOf("Notification")) {}

        // Once started: a stored message is published after a delay.
        RxUtils.subscribeObservable(lifecycle.initCompleted.filter { it }
                .flatMapMaybe(BooleanToSingleMapper(component.bootTimeStore))
                .doOnNext(DelayedNotificationLogger)
                .delay(15, TimeUnit.SECONDS)
                .doOnNext(PublishedLogger)
                .map(MessageHandlingStep<NotificationMessage, Unit>(component.bootTimeStore, controller)),
                arrayOf("Notification")) {}

        SettingsObserver(this).start()
    }

    /**
     * Refreshes the shown notifications when the app turns them on or off.
     */
    class SettingsObserver(val initializer: NotificationInitializer) {
        /**
         * Passes each enabled-setting change to an OnSettingsChangedAction built with this
         * observer.
         */
        fun start() {
            RxUtils.subscribeObservable(initializer.component.settings.enabledChanges, arrayOf("Notification"),
                    onNext = OnSettingsChangedAction(this))
        }
    }
}
