package n.a.a.init

import app.log.Logger

/**
 * A callback which is called when the Brimevio initialization is completed
 */
class InitCallback(private val owner: Initializer) : () -> Unit {
    override fun invoke() {
        Logger.info("Initialization", "Brimevio initialization complete")
        // Emits true to everything observing initCompleted.
        owner.component.getLifecycle().initCompleted.accept(true)
    }
}
