/*
 * Forwards each login result to LoginActivity.onLoginResult together with the activity it was
 * built with, giving an observer a plain function to call.
 */
package app.login.presentation

import org.galsarel.aghaejazehwv.presentation.login.LoginActivity
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.pushLogin.LoginResponseModel

class LoginResultHandler(private val activity: LoginActivity) : (ResponseInternalModel<LoginResponseModel>) -> Unit {
    override fun invoke(model: ResponseInternalModel<LoginResponseModel>) {
        LoginActivity.onLoginResult(activity, model)
    }
}
