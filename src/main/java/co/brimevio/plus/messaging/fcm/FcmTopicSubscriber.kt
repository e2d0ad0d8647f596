/*
 * Wraps topic subscription and unsubscription as Completables built from TopicSubscriptionAction
 * with an action code of 0 or 1, this subscriber and the topic. Nothing runs until a Completable
 * is subscribed, and the action can reach fcmServiceManager through the subscriber.
 */
package co.brimevio.plus.messaging.fcm

import app.lib.core.messaging.fcm.FcmServiceManager
import io.reactivex.Completable
import unnamed.TopicSubscriptionAction

class FcmTopicSubscriber(val fcmServiceManager: FcmServiceManager) {

    fun subscribe(topic: String): Completable = Completable.create(TopicSubscriptionAction(0, this, topic))

    fun unsubscribe(topic: String): Completable = Completable.create(TopicSubscriptionAction(1, this, topic))

    class FcmSubscriptionException(message: String, cause: Throwable) : Exception(message, cause)
}
