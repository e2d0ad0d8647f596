/*
 * Keeps only incoming messages whose type equals the message type of the given parser.
 */
package app.messaging.store

import app.messaging.parcel.IncomingMessage
import io.reactivex.functions.Predicate

class ParserTypeFilter(
    private val parser: MessageParser<*>
) : Predicate<IncomingMessage> {
    override fun test(it: IncomingMessage) = it.messageType == parser.messageType
}
