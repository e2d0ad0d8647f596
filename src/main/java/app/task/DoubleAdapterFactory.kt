package app.task

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * For Double types, JSON numbers are read as Doubles only when they contain a decimal point (.);
 * other numbers are read as Longs, or as Doubles when they are no Long (such as 1e3).
 */
class DoubleAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation?>,
                        moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi try the next factory.
        if (type != Double::class.javaPrimitiveType && type != Double::class.java) {
            return null
        }

        val adapter = moshi.nextAdapter<Any>(this, type, annotations)
        return NumberAdapter(adapter)
    }

    class NumberAdapter(private val adapter: JsonAdapter<Any>) : JsonAdapter<Any>() {
        override fun fromJson(reader: JsonReader): Any? {
            if (reader.peek() !== JsonReader.Token.NUMBER) {
                return adapter.fromJson(reader)
            }
            val str = reader.nextString()
            // Example: "3.0" becomes Double 3.0 and "3" becomes Long 3, so a declared Double may
            // hold a Long. "1e3" becomes Double 1000.0.
            return if (str.contains(".")) str.toDouble() else str.toLongOrNull() ?: str.toDouble()
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            adapter.toJson(writer, value)
        }
    }
}
