package app.task

import io.reactivex.functions.Consumer

/**
 * Adds received config changes to the pending changes of [BrimevioConfig]
 */
class ConfigChangeCollector(private val store: BrimevioConfig) : Consumer<BrimevioConfig.Change> {
    override fun accept(change: BrimevioConfig.Change) {
        store.pendingChanges.add(change)
    }

}
