/*
 * Rx filter that keeps only events whose message id equals the RemoteMessage's id; two null ids
 * also match.
 */
package app.messaging.fcm

import com.google.firebase.messaging.RemoteMessage
import io.reactivex.functions.Predicate

internal class MessageIdPredicate(val message: RemoteMessage) : Predicate<MessageEvent> {
    override fun test(event: MessageEvent): Boolean {
        val messageId = event.messageId
        val expectedId = message.messageId
        return messageId == expectedId
    }
}
