/*
 * Holds the repository and the loginResponse LiveData; the login extension function fills it, and
 * observers registered on it receive each attempt's result.
 */
package app.login.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.MainRepository
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.pushLogin.LoginResponseModel

class LoginViewModel(val repository: MainRepository) : ViewModel() {

    val loginResponse = MutableLiveData<ResponseInternalModel<LoginResponseModel>>()

}
