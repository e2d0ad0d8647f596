/*
 * Keeps only incoming messages whose type equals the integer supplied at construction.
 */
package app.messaging.store

import app.messaging.parcel.IncomingMessage
import io.reactivex.functions.Predicate

class MessageTypeFilter(
        private val messageType: Int
) : Predicate<IncomingMessage> {
    override fun test(it: IncomingMessage) = it.messageType == messageType
}
