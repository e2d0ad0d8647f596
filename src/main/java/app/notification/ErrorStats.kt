package app.notification

import app.util.ReflectiveJsonAdapter
import com.squareup.moshi.Moshi

/**
 * The build-step attempts and the errors counted for one message.
 */
internal data class ErrorStats(val stepAttempts: MutableMap<NotificationKey, Int>,
                               val errorCounts: MutableMap<NotificationError, Int>) {
    class Adapter(moshi: Moshi) : ReflectiveJsonAdapter<ErrorStats>(ErrorStats::class.java, moshi)
}
