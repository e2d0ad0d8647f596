/*
 * Function object returning the given SplashActivity's current lifecycle, usable as
 * LifecycleProviderAdapter's provider.
 */
package app.presentation.splash

import androidx.lifecycle.Lifecycle
import org.galsarel.aghaejazehwv.presentation.splash.SplashActivity

class SplashLifecycleReference(private val activity: SplashActivity) :
    () -> Lifecycle {
    override fun invoke(): Lifecycle = activity.lifecycle
}
