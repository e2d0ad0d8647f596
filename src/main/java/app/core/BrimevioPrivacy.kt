package app.core

import java.util.concurrent.atomic.AtomicReference

/**
 * The privacy settings the device-data parts obey.
 */
class BrimevioPrivacy {
    val settings = Settings()

    class Settings {
        var restricted = false
        /** Whether data may be collected while restricted; null when never said. */
        val collectionAllowed = AtomicReference<Boolean?>()

        fun isRestricted() = restricted
    }
}
