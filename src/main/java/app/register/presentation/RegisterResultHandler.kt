/*
 * Forwards each registration result to RegisterActivity.onRegisterResult together with the
 * activity it was built with, giving an observer a plain function to call.
 */
package app.register.presentation

import org.galsarel.aghaejazehwv.presentation.register.RegisterActivity
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.register.RegisterResponseModel

class RegisterResultHandler(private val activity: RegisterActivity) : (ResponseInternalModel<RegisterResponseModel>) -> Unit {
    override fun invoke(model: ResponseInternalModel<RegisterResponseModel>) {
        RegisterActivity.onRegisterResult(activity, model)
    }
}
