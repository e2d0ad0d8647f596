/*
 * Holds a Context and the fixed tag string for wake locks.
 */
package app.notification.resources

import android.content.Context

internal class WakeLockConfig(
    val context: Context
) {
    val wakeLockTag: String = "co.brimevio.plus:WAKE_LOCK"
}
