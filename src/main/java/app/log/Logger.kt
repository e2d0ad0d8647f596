package app.log

/**
 * The SDK's logger: one instance, writing to Android's log.
 */
object Logger : BaseLogger() {
    init {
        addSink(AndroidLogSink())
    }
}
