package app.util

/**
 * Runs work once a quiet [TimeSpan] has passed after the last call with the same key.
 */
object Scheduler {
    fun schedule(key: String, delay: TimeSpan, callback: () -> Unit) =
        DebounceGroup(key, delay.value, delay.unit, callback)()

    /**
     * The callback gets the [value]s of every call in the window, e.g. the back-offs asked for.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> scheduleRetry(key: String, value: T, delay: TimeSpan, callback: (List<T>) -> Unit) =
        DebounceAction(key, delay.value, delay.unit, { callback(it as List<T>) }, value)()
}
