/*
 * Wraps each error it receives in a MessageHandlingException naming the constructor's message
 * type, then logs it under Messaging.
 */
package app.messaging.store

import app.log.Logger
import co.brimevio.plus.messaging.MessageHandlingException

class UnhandledMessageTypeHandler(
        private val messageType: Int
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        Logger.error("Messaging", MessageHandlingException(
                "Unhandled error occurred while handling message t${messageType}", ex))
    }
}
