package app.log

/**
 * Receives every event a [BaseLogger] lets through.
 */
interface LogSink {
    fun onEvent(event: BaseLogger.LogEvent)
}
