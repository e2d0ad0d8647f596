package co.brimevio.plus.notification.messages.downstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class NotificationButtonJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationButton>() {
    @Suppress("UNCHECKED_CAST")
    private val delegate = KotlinJsonAdapterFactory()
        .create(NotificationButton::class.java, mutableSetOf(), moshi) as JsonAdapter<NotificationButton>

    override fun fromJson(reader: JsonReader) = delegate.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: NotificationButton?) = delegate.toJson(writer, value)
}
