package app.notification

import android.content.Context
import app.task.MoshiProvider
import app.util.BrimevioStorage
import app.util.PrefsValue
import co.brimevio.plus.notification.messages.downstream.NotificationMessage

/**
 * The module's stored values: the last boot time, the count shown on the launcher badge and a
 * message kept to be published later, with the time it was saved.
 */
class BootTimeStore(val context: Context, brimevioStorage: BrimevioStorage, moshi: MoshiProvider) {
    val defaultMessage = NotificationMessage("")

    var lastBootTime by PrefsValue(brimevioStorage.store, "notif_last_boot_time", -1L, moshi.adapterFor(Long::class.java))
    var notificationCount by PrefsValue(brimevioStorage.store, "notif_count", 0, moshi.adapterFor(Int::class.java))
    val savedTime = PrefsValue(brimevioStorage.store, "notif_saved_time", -1L, moshi.adapterFor(Long::class.java))
    val storedMessage = PrefsValue(brimevioStorage.store, "notif_stored_message", defaultMessage,
            moshi.adapterFor(NotificationMessage::class.java))

    fun clearStoredMessage() {
        savedTime.invalidate()
        storedMessage.invalidate()
    }

    fun markMessageHandled() = clearStoredMessage()
}
