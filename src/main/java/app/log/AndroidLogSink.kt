package app.log

import android.util.Log

/**
 * Writes events to Android's log under the "Brimevio" tag, at the event's logLevel when it has one.
 */
class AndroidLogSink : LogSink {
    override fun onEvent(event: BaseLogger.LogEvent) {
        val text = StringBuilder(event.tags.joinToString(prefix = "[", postfix = "] ")).append(event.message)
        event.logData.forEach { (key, value) -> text.append("\n  ").append(key).append(": ").append(value) }
        event.throwable?.let { text.append('\n').append(Log.getStackTraceString(it)) }
        Log.println((event.logLevel ?: event.level).priority, "Brimevio", text.toString())
    }
}
