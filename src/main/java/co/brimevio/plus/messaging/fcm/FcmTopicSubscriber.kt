package co.brimevio.plus.messaging.fcm

import app.lib.core.messaging.fcm.FcmServiceManager

class FcmTopicSubscriber(val fcmServiceManager: FcmServiceManager) {

    /**
     * Subscription failures keep their underlying cause for callers.
     */
    class FcmSubscriptionException(message: String, cause: Throwable) : Exception(message, cause)
}
