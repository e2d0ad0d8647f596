package app.task

import app.log.Logger

/**
 * Persists the pending config changes to the shared preferences. Clears the pending lists when done.
 */
class ConfigPersister(private val owner: BrimevioConfig) : (BrimevioConfig.Change) -> Unit {
    /**
     * The passed change is ignored; every pending change is written in one editor batch.
     */
    override fun invoke(change: BrimevioConfig.Change) {
        val editor = owner.preferences.edit()
        owner.pendingChanges.forEach { change ->
            // 0 is an update, 1 is a removal
            when (change.type) {
                0 -> editor.putString(change.key, change.value)
                // Other type values are skipped.
                1 -> editor.remove(change.key)
            }
        }

        editor.apply()
        Logger.trace("Config",
                "Persisted ${owner.pendingChanges.size} config changes",
                "Changes" to owner.pendingChanges.map {
                    when (it.type) {
                        0 -> "UPDATE ${it.key} -> ${it.value}"
                        1 -> "REMOVE ${it.key}"
                        else -> "UNKNOWN CHANGE"
                    }
                }
        )


        // Cleared only after logging, so the log lists what was written.
        owner.pendingChanges.clear()
        owner.pendingKeys.clear()
    }
}
