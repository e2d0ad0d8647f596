/*
 * Handles an FCM token update: a null token is logged as an error and ignored; otherwise the token
 * store refreshes its token.
 */
package app.messaging.fcm

import app.log.Logger

internal class TokenUpdateTask(val messaging: FcmDependencies, val token: String?) : () -> Unit {

    override fun invoke() {
        if (token == null) {
            Logger.error("FCM", "Messaging", "Received null token from Fcm")
            return
        }

        Logger.trace("FCM", "FCM token update event received")
        messaging.fcmTokenStore.refreshToken()
    }
}
