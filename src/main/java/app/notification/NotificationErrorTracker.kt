/*
 * Counts, per message id in a persisted map, how many times each build step was tried and how
 * often each error occurred. Each count is read, bumped and written back whole.
 * hasExceededStepAttempts compares a step's stored attempt count with a limit from config or with
 * a per-step default.
 */
package app.notification

import app.task.MoshiProvider
import app.task.BrimevioConfig
import app.util.BrimevioStorage
import app.util.days
import co.brimevio.plus.notification.messages.downstream.NotificationMessage

internal class NotificationErrorTracker(private val brimevioConfig: BrimevioConfig, brimevioStorage: BrimevioStorage, moshi: MoshiProvider) {
    val errorStats = brimevioStorage.createPersistedMap(
            "notif_error_stats", ErrorStats::class.java,
            ErrorStats.Adapter(moshi.moshi), ERROR_TTL)

    /**
     * Returns a new, unstored ErrorStats when the id has no entry; the count methods store it when
     * they write back.
     */
    fun getErrorStats(message: NotificationMessage): ErrorStats {
        return errorStats[message.id]
                ?: ErrorStats(mutableMapOf(), mutableMapOf())
    }

    fun countStepAttempt(message: NotificationMessage, step: NotificationKey) {
        val stats = getErrorStats(message)
        stats.stepAttempts[step] = (stats.stepAttempts[step] ?: 0) + 1
        errorStats[message.id] = stats
    }

    fun countError(message: NotificationMessage, error: NotificationError) {
        val stats = getErrorStats(message)
        stats.errorCounts[error] = (stats.errorCounts[error] ?: 0) + 1
        errorStats[message.id] =  stats
    }

    fun hasExceededStepAttempts(messageId: String, step: NotificationKey) : Boolean {
        // The config key ends with the step's JSON value. The default of -1 makes takeIf fall back
        // to the table below, while a configured 0 makes every check return true.
        val maxAttempts = brimevioConfig.getInteger(
                "notif_build_step_max_attempts_${brimevioConfig.moshi.adapterFor(NotificationKey::class.java)
                        .toJsonValue(step)}",
                -1)
                .takeIf { it >= 0 }
                // Default attempt limits, chosen by the position of the step
                ?: when(step.ordinal) {
                    // Defaults are keyed by enum ordinal, so reordering NotificationKey changes
                    // them.
                    1 -> 3
                    10 -> 6
                    14, 18 -> 4
                    22 -> 3
                    4 -> 4
                    5, 6 -> 5
                    else -> 2
                }
        // With a limit of 3, two counted attempts return false and a third returns true. A message
        // with no stats counts as 0 attempts.
        return (errorStats[messageId]?.stepAttempts?.get(step) ?: 0) >= maxAttempts
    }

    companion object {
        @JvmStatic
        private val ERROR_TTL = 3L.days
    }
}
