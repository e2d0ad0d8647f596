/*
 * Calls the app's notification listener if one is set, logging instead of rethrowing any exception
 * so a listener error does not stop notification handling.
 */
package app.notification

import android.util.Log

internal class SafeListenerCall(private val listener: NotificationListener?,
                                private val item: NotificationData)
    : Function0<Unit> {
    override fun invoke() {
        try {
            listener?.onNotification(item)
        } catch (exc: Exception) {
            Log.e("Brimevio", "Unhandled exception occurred in BrimevioNotificationListener", exc)
        }
    }
}
