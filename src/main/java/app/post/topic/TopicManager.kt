package app.post.topic

import app.util.rx.RxUtils
import co.brimevio.plus.messaging.fcm.FcmTopicSubscriber

/**
 * Subscribes to ([add] true) or unsubscribes from a topic in the background; failures are logged.
 */
class TopicManager(private val subscriber: FcmTopicSubscriber) {
    fun subscribe(topic: String, add: Boolean) {
        RxUtils.subscribeCompletable(if (add) subscriber.subscribe(topic) else subscriber.unsubscribe(topic),
            arrayOf("Topic"))
    }
}
