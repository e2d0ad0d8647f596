/*
 * Supplies the register activity's Lifecycle on demand, as a function that a
 * RegisterLifecycleProvider can call on every access.
 */
package app.register.presentation

import androidx.lifecycle.Lifecycle
import org.galsarel.aghaejazehwv.presentation.register.RegisterActivity

// Function reference to the activity's getLifecycle().
class RegisterLifecycleReference(private val activity: RegisterActivity) : () -> Lifecycle {
    override fun invoke(): Lifecycle = activity.lifecycle
}
