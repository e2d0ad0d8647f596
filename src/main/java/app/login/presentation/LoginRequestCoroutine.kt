/*
 * Sends a login request from the view model's coroutine scope and publishes the outcome through
 * loginResponse. It builds a LoginRequestModel from the form values plus the device's ANDROID_ID,
 * hands a LoginCall to the repository's safeApiCaller with the repository dispatcher, and maps
 * each ResultWrapper case onto a ResponseInternalModel with SUCCESSFUL or ERROR status.
 */
package app.login.presentation

import androidx.lifecycle.viewModelScope
import app.repository.LoginCall
import kotlinx.coroutines.launch
import android.provider.Settings
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.base.ResultWrapper
import org.galsarel.aghaejazehwv.repository.model.base.Status
import org.galsarel.aghaejazehwv.repository.model.pushLogin.LoginRequestModel

internal fun LoginViewModel.login(loginName: String, password: String, rememberMe: Boolean) {
    viewModelScope.launch {
        val androidId= Settings.Secure.getString(repository.preferences.context.contentResolver, Settings.Secure.ANDROID_ID)
        val loginRequestModel = LoginRequestModel(loginName , password , androidId , rememberMe)

        val wrapper = repository.safeApiCaller.safeApiCall(repository.dispatcher,
            LoginCall(
                repository,
                loginRequestModel
            )
        )
        when (wrapper) {
            is ResultWrapper.Success -> {
                // viewModelScope runs on the main dispatcher, so setValue is allowed here;
                // observers are notified of the success before the credentials below are saved.
                loginResponse.setValue(ResponseInternalModel(Status.SUCCESSFUL, wrapper.value))
                repository.saveCredentials(loginName , password)
            }
            is ResultWrapper.NetworkError -> {
                // If the wrapper carries no error, the !! throws and the catch posts that
                // exception's message instead, so observers still receive an ERROR result.
                try {
                    loginResponse.setValue(
                        ResponseInternalModel(
                            Status.ERROR,
                            error = wrapper.error!!.message
                        )
                    )
                } catch (e: Exception) {
                    loginResponse.setValue(
                        ResponseInternalModel(
                            Status.ERROR,
                            error = e.message
                        )
                    )
                }
            }
            is ResultWrapper.GenericError -> loginResponse.setValue(
                ResponseInternalModel(
                    Status.ERROR,
                    error = wrapper.error
                )
            )
        }
    }
}
