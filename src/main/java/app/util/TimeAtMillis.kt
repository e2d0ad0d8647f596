/*
 * Reads and writes a @TimeAtMillis TimeSpan as a bare millisecond count; 2 seconds writes 2000 and
 * reads back as 2000 milliseconds.
 */
package app.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.concurrent.TimeUnit

/**
 * Marks a [TimeSpan] that JSON holds as a number of milliseconds.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class TimeAtMillis

object TimeAtMillisAdapter : JsonAdapter<TimeSpan>() {
    override fun fromJson(reader: JsonReader): TimeSpan = TimeSpan(reader.nextLong(), TimeUnit.MILLISECONDS)

    override fun toJson(writer: JsonWriter, value: TimeSpan?) {
        // nullSafe from MoshiAdapterFactories keeps null from reaching here.
        writer.value(value!!.toMillis())
    }
}
