package app.messaging.fcm

import registration.state.FcmTokenStore

/**
 * Holds the token store and messaging handler used by the FCM tasks.
 */
class FcmDependencies(
        internal val fcmTokenStore: FcmTokenStore,
        internal val fcmMessaging: FcmMessagingHandler
)
