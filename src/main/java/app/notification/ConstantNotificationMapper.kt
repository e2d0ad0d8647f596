/*
 * RxJava mapper that ignores each input and returns the held Notification, unchecked-cast to R.
 */
package app.notification

import android.app.Notification
import io.reactivex.functions.Function

internal class ConstantNotificationMapper<T : Any, R>(
    private val notification: Notification
) : Function<T, R> {
    override fun apply(o: T): R {
        return notification as R
    }
}
