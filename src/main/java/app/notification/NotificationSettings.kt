package app.notification

import app.task.BrimevioConfig
import com.jakewharton.rxrelay2.PublishRelay

/**
 * The app's notification settings: its listener, whether the SDK shows notifications and whether
 * it plays a message's own sound.
 */
class NotificationSettings(private val config: BrimevioConfig) {
    var notificationListener: NotificationListener? = null

    val enabledChanges: PublishRelay<Boolean> = PublishRelay.create()

    var isEnabled = true
        set(value) {
            field = value
            enabledChanges.accept(value)
        }

    fun isCustomSoundEnabled() = config.getBoolean("notif_custom_sound_enabled", true)
}

/**
 * The app's listener for notifications, called on the main thread.
 */
interface NotificationListener {
    fun onNotification(notification: NotificationData)
    fun onNotificationClicked(notification: NotificationData)
    fun onNotificationButtonClicked(button: MessageIdentity, notification: NotificationData)
    fun onNotificationDismissed(notification: NotificationData)
}
