/*
 * Sends any throwable it receives to the error log under Debug.
 */
package app.core

import app.log.Logger

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.error("Debug", e)
    }
}
