package co.brimevio.plus.messaging.upstream

import co.brimevio.plus.messaging.UpstreamMessage

/**
 * The device's FCM token, sent upstream when it registers.
 */
class RegistrationMessage(val token: String, val cause: String?) : UpstreamMessage(TYPE) {
    companion object {
        const val TYPE = 10
    }
}
