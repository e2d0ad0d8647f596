/*
 * Hands out debug command arguments in order, removing each from the front of the shared list only
 * when a returned Single is subscribed. The order of subscriptions therefore decides which
 * argument each parameter receives.
 */
package app.task

import app.log.Logger
import io.reactivex.Single

class DebugParamProvider(private val remainingArgs: MutableList<String>) : ConfigParam {
    fun fetchString(name: String, key: String, defaultValue: String?): Single<String> {
        return Single.fromCallable {
            if (remainingArgs.isEmpty()) {
                // The warning is logged only when the default is null, because also binds to the
                // empty string alone.
                defaultValue ?: "".also {
                    Logger.warn("Debug", "Insufficient parameters given for debug command",
                            "Missing Param" to name
                    )
                }
            } else {
                remainingArgs.removeAt(0)
            }
        }
    }

    fun fetchLong(name: String, key: String, defaultValue: Long?): Single<Long> {
        return Single.fromCallable {
            if (remainingArgs.isEmpty()) {
                defaultValue ?: 0L.also {
                    Logger.warn("Debug", "Insufficient parameters given for debug command",
                            "Missing Param" to name
                    )
                }
            } else {
                val next = remainingArgs.removeAt(0)
                // Non-numeric input such as "x" yields 0, and the argument is still consumed.
                next.toLongOrNull() ?: 0
            }
        }
    }
}
