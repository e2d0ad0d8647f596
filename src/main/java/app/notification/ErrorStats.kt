package app.notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The build-step attempts and the errors counted for one message.
 */
internal data class ErrorStats(val stepAttempts: MutableMap<NotificationKey, Int>,
                               val errorCounts: MutableMap<NotificationError, Int>) {
    class Adapter(moshi: Moshi) : JsonAdapter<ErrorStats>() {
        @Suppress("UNCHECKED_CAST")
        private val delegate = KotlinJsonAdapterFactory()
            .create(ErrorStats::class.java, mutableSetOf(), moshi) as JsonAdapter<ErrorStats>

        override fun fromJson(reader: JsonReader) = delegate.fromJson(reader)

        override fun toJson(writer: JsonWriter, value: ErrorStats?) = delegate.toJson(writer, value)
    }
}
