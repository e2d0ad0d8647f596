/*
 * Flushes a PrefsStore through one editor. Every entry writes itself, each staged String, Int,
 * Long, Boolean or Float value is put under its key, and other types are skipped. Removed keys are
 * removed after the puts. The editor is applied asynchronously, then the staged values and
 * removals are cleared, while entries are kept.
 */
package app.util

class PrefsFlushAction(val store: PrefsStore) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val editor = store.prefs.edit()

        for (field in store.entries.values) {
            field.write(editor)
        }

        for (entry in store.values.entries) {
            when (val value = entry.value) {
                is String -> editor.putString(entry.key, value)
                is Int -> editor.putInt(entry.key, value)
                is Long -> editor.putLong(entry.key, value)
                is Boolean -> editor.putBoolean(entry.key, value)
                is Float -> editor.putFloat(entry.key, value)
                else -> { }
            }
        }

        for (key in store.removedKeys) {
            editor.remove(key)
        }

        editor.apply()
        store.values.clear()
        store.removedKeys.clear()
    }
}
