/*
 * Adapts a result callback to a LiveData Observer: every login result the observed LiveData emits
 * is passed unchanged to the callback, such as a LoginResultHandler.
 */
package app.login.presentation

import androidx.lifecycle.Observer
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.pushLogin.LoginResponseModel

class LoginResultObserver(private val callback: (ResponseInternalModel<LoginResponseModel>) -> Unit) : Observer<ResponseInternalModel<LoginResponseModel>> {
    override fun onChanged(t: ResponseInternalModel<LoginResponseModel>) {
        callback(t)
    }
}
