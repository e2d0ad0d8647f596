/*
 * Exposes a function-supplied Lifecycle as a LifecycleOwner; each lifecycle read calls the
 * function again.
 */
package app.presentation.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LifecycleProviderAdapter(
    val lifecycleProvider: () -> Lifecycle
) : LifecycleOwner {

    override val lifecycle: Lifecycle
        get() = lifecycleProvider()
}
