/*
 * Function object that passes each version-check result to the given SplashActivity's
 * handleVersionResult.
 */
package app.presentation.splash

import org.galsarel.aghaejazehwv.presentation.splash.SplashActivity
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.checkVersion.CheckVersionResponseModel

// Helper class for UI update callback
class UpdateUiReference(private val activity: SplashActivity) :
    (ResponseInternalModel<CheckVersionResponseModel>) -> Unit {
    override fun invoke(model: ResponseInternalModel<CheckVersionResponseModel>) {
        // with makes SplashActivity's companion object an implicit receiver while
        // handleVersionResult is called on the stored activity.
        with(SplashActivity) { activity.handleVersionResult(model) }
    }
}
