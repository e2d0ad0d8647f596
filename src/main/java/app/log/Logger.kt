package app.log

/**
 * The SDK's logger: one instance, writing to Android's log.
 */
object Logger : Logger2() {
    init {
        addSink(AndroidLogSink())
    }
}
