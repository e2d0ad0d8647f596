package app.log

/**
 * Receives every event a [Logger2] lets through.
 */
interface LogSink {
    fun onEvent(event: Logger2.LogEvent)
}
