package app.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Reads and writes a Kotlin class by its properties: the base of the adapters the code names for
 * its classes.
 */
open class ReflectiveJsonAdapter<T>(type: Class<T>, moshi: Moshi) : JsonAdapter<T>() {
    @Suppress("UNCHECKED_CAST")
    private val delegate = KotlinJsonAdapterFactory().create(type, mutableSetOf(), moshi) as JsonAdapter<T>

    override fun fromJson(reader: JsonReader) = delegate.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: T?) = delegate.toJson(writer, value)
}
