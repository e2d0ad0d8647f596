/*
 * Supplies the login activity's Lifecycle on demand, as a function that a LifecycleProvider can
 * call on every access.
 */
package app.login.presentation

import androidx.lifecycle.Lifecycle
import org.galsarel.aghaejazehwv.presentation.login.LoginActivity

// Function reference to the activity's getLifecycle().
class LoginLifecycleReference(private val activity: LoginActivity) : () -> Lifecycle {
    override fun invoke(): Lifecycle = activity.lifecycle
}
