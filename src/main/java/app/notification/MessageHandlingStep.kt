/*
 * RxJava mapper that casts each input to NotificationMessage, calls markMessageHandled on the
 * BootTimeStore, then returns handleMessage's result cast to R.
 */
package app.notification

import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import io.reactivex.functions.Function

internal class MessageHandlingStep<T : Any, R>(
    private val bootTimeStore: BootTimeStore,
    private val messageHandler: NotificationController
) : Function<T, R> {
    override fun apply(o: T): R {
        val message = o as NotificationMessage
        bootTimeStore.markMessageHandled()
        return messageHandler.handleMessage(message) as R
    }
}
