package app.notification

/**
 * Stores the current time as the last boot time
 */
internal class BootTimeUpdater(private val store: BootTimeStore) : Function0<Unit> {
    override fun invoke() {
        // Epoch milliseconds from the wall clock, not time since boot.
        store.lastBootTime = System.currentTimeMillis()
    }
}
