package app.login.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

// Exposes a lifecycle supplier as a LifecycleOwner.
class LoginLifecycleProvider(private val ownerProvider: () -> Lifecycle) : LifecycleOwner {
    /**
     * Invokes the supplier each time, so no lifecycle is cached here.
     */
    override val lifecycle: Lifecycle get() = ownerProvider()
}
