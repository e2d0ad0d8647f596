/*
 * Loads the message kept in BootTimeStore. It returns null when no time was saved, the message is
 * at least seven days old, it equals the store's default, or its version code is below the app's.
 * Expired and outdated messages are also cleared from the store.
 */
package app.notification

import app.util.AppInfoProvider
import app.util.days
import co.brimevio.plus.internal.BrimevioException
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import java.util.concurrent.Callable

internal class StoredMessageLoader(
    private val holder: BooleanToSingleMapper
) : Callable<NotificationMessage?> {
    override fun call(): NotificationMessage? {
        val bootTimeStore = holder.bootTimeStore
        val sentAtTime = bootTimeStore.savedTime.get().toLong()
        val sentAgo = System.currentTimeMillis() - sentAtTime

        // If the stored message is too old => drop
        val expired = sentAgo >= 7L.days.toMillis()
        // -1 marks no saved time, so only a real timestamp triggers clearing. For example, a
        // message saved 8 days ago is cleared and yields null.
        if (sentAtTime != -1L && expired) {
            bootTimeStore.clearStoredMessage()
        }

        if (sentAtTime == -1L || expired) {
            return null
        }

        // Load the stored message
        var msg: NotificationMessage? = bootTimeStore.storedMessage.get()

        if (msg!!.id == bootTimeStore.defaultMessage.id &&
            msg.title == null &&
            msg.content == null
        ) {
            // Is default value
            msg = null
        }

        // If stored message has an old version, drop it
        val storedMessageVersion = msg?.versionCode ?: -1L
        val appVersionCode = AppInfoProvider(bootTimeStore.context).getVersionCode()
            ?: throw BrimevioException("Could not obtain application version code")

        // A default-valued message counts as version -1, so it is also cleared whenever the app
        // version exceeds -1.
        if (storedMessageVersion < appVersionCode) {
            bootTimeStore.clearStoredMessage()
            return null
        } else {
            return msg
        }
    }
}
