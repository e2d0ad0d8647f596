/*
 * Wraps each error it receives in a MessageHandlingException that names the parser's message type,
 * then logs it under the Messaging tag.
 */
package app.messaging.store

import app.log.Logger
import co.brimevio.plus.messaging.MessageHandlingException

class UnhandledDownstreamHandler(
        private val parser: MessageParser<*>
): (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        Logger.error("Messaging", MessageHandlingException(
                "Unhandled error occurred while handling message t${parser.messageType}", ex))
    }
}
