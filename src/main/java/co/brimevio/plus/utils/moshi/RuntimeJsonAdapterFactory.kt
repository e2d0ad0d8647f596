/*
 * Gives Moshi one adapter for a base type that picks a subtype by a string label kept inside the
 * JSON object. Subtypes are added with of() and then registerSubtype(), and create builds every
 * subtype adapter for the requesting Moshi. Reading peeks for the label, then hands the whole
 * object to that subtype's adapter. Writing emits the label first and flattens the subtype's
 * fields into the same object.
 */
package co.brimevio.plus.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads and writes [baseType] as the subtype whose label its [labelKey] field holds, each subtype
 * with the adapter its provider makes.
 */
class RuntimeJsonAdapterFactory<T : Any> private constructor(
    private val baseType: Class<T>,
    private val labelKey: String
) : JsonAdapter.Factory {
    private val subtypes = mutableMapOf<String, Pair<Class<out T>, (Moshi) -> JsonAdapter<out T>>>()

    fun <S : T> registerSubtype(label: String, subtype: Class<S>, adapterProvider: (Moshi) -> JsonAdapter<S>) =
        apply { subtypes[label] = subtype to adapterProvider }

    /**
     * Handles only the exact raw base type with no qualifier annotations; for anything else it
     * returns null so Moshi looks elsewhere.
     */
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != baseType || annotations.isNotEmpty()) return null
        val adapters = subtypes.mapValues { (_, subtype) -> subtype.second(moshi) }
        return object : JsonAdapter<T>() {
            override fun fromJson(reader: JsonReader): T? {
                // peekJson reads a copy, so the real reader still sits at the object's start for
                // the subtype adapter; a missing label gives null and the error below.
                val label = reader.peekJson().use { labelOf(it) }
                val adapter = adapters[label] ?: throw JsonDataException("Unknown $labelKey '$label' at ${reader.path}")
                return adapter.fromJson(reader)
            }

            override fun toJson(writer: JsonWriter, value: T?) {
                // Matches the exact runtime class, so a class that was not registered, including a
                // subclass of a registered one, makes first() throw NoSuchElementException.
                val label = subtypes.entries.first { it.value.first == value!!.javaClass }.key
                @Suppress("UNCHECKED_CAST")
                val adapter = adapters.getValue(label) as JsonAdapter<T>
                writer.beginObject().name(labelKey).value(label)
                val token = writer.beginFlatten()
                adapter.toJson(writer, value)
                writer.endFlatten(token)
                writer.endObject()
            }
        }.nullSafe()
    }

    private fun labelOf(reader: JsonReader): String? {
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.nextName() == labelKey) return reader.nextString()
            reader.skipValue()
        }
        return null
    }

    companion object {
        fun <T : Any> of(baseType: Class<T>, labelKey: String) = RuntimeJsonAdapterFactory(baseType, labelKey)
    }
}
