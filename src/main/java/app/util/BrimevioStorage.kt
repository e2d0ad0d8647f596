/*
 * Keeps the SDK's values in the brimevio_storage preferences file through one PrefsStore, and
 * builds expiring maps on it. Each PersistedMap loads its entries and their deadlines from two
 * preference strings, drops the expired ones and registers itself as a field of the store. Its
 * write turns the entries back into those two strings. Changes only call store.flush, which
 * batches them.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import app.task.MoshiProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import okio.Buffer

/**
 * The SDK's stored values, kept in one shared preferences file.
 */
class BrimevioStorage(context: Context, moshiProvider: MoshiProvider) {
    val store = PrefsStore(context, "brimevio_storage", moshiProvider)

    /**
     * A map kept under [name] whose entries expire [timeToLive] after they are set.
     */
    fun <T : Any> createPersistedMap(name: String, type: Class<T>, adapter: JsonAdapter<T>,
                                     timeToLive: TimeSpan): MergeableMap<T> =
        PersistedMap(store, name, adapter, timeToLive)

    /**
     * Members not overridden here go straight to live.
     */
    private class PersistedMap<T : Any>(
        private val store: PrefsStore,
        private val name: String,
        private val adapter: JsonAdapter<T>,
        private val timeToLive: TimeSpan,
        private val live: MutableMap<String, T> = mutableMapOf()
    ) : MergeableMap<T>, MutableMap<String, T> by live, PrefsStore.Field {
        // Absolute deadlines in epoch milliseconds, keyed like live; a key without a deadline
        // never expires here.
        private val expiries = mutableMapOf<String, Long>()

        init {
            store.prefs.getString("${name}_expiry", null)?.let { store.longMapAdapter.fromJson(it) }
                ?.let { expiries.putAll(it) }
            // Entries are one JSON object under name, and adapter reads each value; a value read
            // as null is left out.
            store.prefs.getString(name, null)?.let { json ->
                val reader = JsonReader.of(Buffer().writeUtf8(json))
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    adapter.fromJson(reader)?.let { live[key] = it }
                }
                reader.endObject()
            }
            dropExpired()
            // A later map with the same name replaces this one as the store's field.
            store.entries[name] = this
        }

        @Synchronized
        private fun dropExpired() {
            val now = System.currentTimeMillis()
            // filterValues returns a copy, so entries can be removed inside the loop; a deadline
            // equal to now already counts as expired.
            expiries.filterValues { it <= now }.keys.forEach {
                live.remove(it)
                expiries.remove(it)
            }
        }

        override fun get(key: String): T? {
            dropExpired()
            return live[key]
        }

        // Returns the old value and stores the new one for the map's own timeToLive.
        override fun put(key: String, value: T): T? = live[key].also { merge(key, value, timeToLive) }

        @Synchronized
        override fun merge(key: String, value: T, valueTimeSpan: TimeSpan): T {
            live[key] = value
            // E.g. at now 1,000 with a 5-second span, the key expires at 6,000.
            expiries[key] = System.currentTimeMillis() + valueTimeSpan.toMillis()
            store.flush()
            return value
        }

        @Synchronized
        override fun remove(key: String): T? = live.remove(key).also {
            expiries.remove(key)
            store.flush()
        }

        @Synchronized
        override fun write(editor: SharedPreferences.Editor) {
            val buffer = Buffer()
            val writer = JsonWriter.of(buffer)
            writer.beginObject()
            live.forEach { (key, value) -> adapter.toJson(writer.name(key), value) }
            writer.endObject()
            writer.flush()
            editor.putString(name, buffer.readUtf8())
            editor.putString("${name}_expiry", store.longMapAdapter.toJson(expiries))
        }
    }
}
