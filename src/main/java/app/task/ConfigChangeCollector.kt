package app.task

import io.reactivex.functions.Consumer

/**
 * Adds received config changes to the pending changes of [BrimevioConfig]
 */
class ConfigChangeCollector<T>(private val store: BrimevioConfig) : Consumer<T> {
    override fun accept(change: T) {
        // Throws ClassCastException if the item is not a BrimevioConfig.Change.
        store.pendingChanges.add(change as BrimevioConfig.Change)
    }

}
