package app.notification

import co.brimevio.plus.notification.NotificationInitializer

internal class OnSettingsChangedAction(
        val outer: NotificationInitializer.SettingsObserver
) : (Boolean) -> Unit {
    /**
     * The enabled flag is ignored; every change triggers the same refresh call.
     */
    override fun invoke(enabled: Boolean) {
        outer.initializer.component.notificationController().refresh(0)
    }
}
