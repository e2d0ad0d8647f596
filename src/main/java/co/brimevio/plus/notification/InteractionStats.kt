package co.brimevio.plus.notification

import app.util.TimeSpan
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * When a message's notification was published and clicked.
 */
data class InteractionStats(val messageId: String, val publishTime: TimeSpan? = null, val clickTime: TimeSpan? = null) {
    class Adapter : JsonAdapter<InteractionStats>() {
        private val delegate = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build().adapter(InteractionStats::class.java)

        override fun fromJson(reader: JsonReader) = delegate.fromJson(reader)

        override fun toJson(writer: JsonWriter, value: InteractionStats?) = delegate.toJson(writer, value)
    }
}
