/*
 * Reads check the store's pending values, then its pending removals, then the file, so a set or
 * invalidate shows at once, before the debounced write lands.
 */
package app.util

import com.squareup.moshi.JsonAdapter
import kotlin.reflect.KProperty

/**
 * One value of a [PrefsStore], kept as JSON under [key]; [default] while none is stored.
 */
class PrefsValue<T : Any>(private val store: PrefsStore, private val key: String, private val default: T,
                          private val adapter: JsonAdapter<T>) : ValueDelegate<T> {
    @Synchronized
    override fun get(): T {
        val json = when (key) {
            in store.values -> store.values[key] as String?
            in store.removedKeys -> null
            else -> store.prefs.getString(key, null)
        }
        // Missing JSON, or JSON the adapter reads as null, gives default.
        return json?.let { adapter.fromJson(it) } ?: default
    }

    /**
     * The value is stored as its JSON string.
     */
    override fun set(value: T) = store.put(key, adapter.toJson(value))

    override fun invalidate() = store.remove(key)

    override fun getValue(thisRef: Any, property: KProperty<*>) = get()

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = set(value)
}
