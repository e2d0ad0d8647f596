/*
 * Checks PrefsStore's batching and BrimevioStorage's persisted maps. Puts, removals and field
 * writers reach the preferences only when PrefsFlushAction runs, in one edit that also clears the
 * pending state. A persisted map written and flushed by one storage instance is read back by a new
 * instance, with expired entries left out.
 */
package app.util

import android.app.Application
import android.content.SharedPreferences
import app.task.MoshiProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val moshi = MoshiProvider()

    @Test
    fun prefsStoreWritesFieldsValuesAndRemovalsInOneEdit() {
        val store = PrefsStore(context, "store_test", moshi)
        store.prefs.edit().putString("old", "x").commit()
        store.entries["field"] = object : PrefsStore.Field {
            override fun write(editor: SharedPreferences.Editor) {
                editor.putString("field", "written")
            }
        }
        store.put("count", 3)
        store.put("name", "n")
        store.remove("old")
        // Flushing applies the field writer, both values and the removal together.
        PrefsFlushAction(store)(true)

        assertEquals("written", store.prefs.getString("field", null))
        assertEquals(3, store.prefs.getInt("count", 0))
        assertEquals("n", store.prefs.getString("name", null))
        assertFalse(store.prefs.contains("old"))
        assertTrue(store.values.isEmpty() && store.removedKeys.isEmpty())
    }

    @Test
    fun persistedMapsKeepEntriesAcrossInstancesUntilTheyExpire() {
        val adapter = moshi.adapterFor(String::class.java)
        val storage = BrimevioStorage(context, moshi)
        val map = storage.createPersistedMap("stats", String::class.java, adapter, 1L.days)
        map["kept"] = "a"
        // This entry gets a 1 ms lifetime instead of the map's default of one day.
        map.merge("short", "b", TimeSpan(1, TimeUnit.MILLISECONDS))
        PrefsFlushAction(storage.store)(true)
        // Lets the 1 ms lifetime pass before the map is read back.
        Thread.sleep(5)

        // A new storage instance sees only what was flushed to the preferences.
        val again = BrimevioStorage(context, moshi).createPersistedMap("stats", String::class.java, adapter, 1L.days)
        assertEquals("a", again["kept"])
        assertNull(again["short"])
    }
}
