/*
 * Sends a registration request from the view model's coroutine scope and publishes the outcome
 * through registerResponse. Form values and the device's ANDROID_ID are mapped onto
 * RegisterRequestModel fields, with the mobile number becoming the userName, and a RegisterCall
 * goes through the repository's safeApiCaller. Each ResultWrapper case becomes a
 * ResponseInternalModel with SUCCESSFUL or ERROR status.
 */
package app.register.presentation

import androidx.lifecycle.viewModelScope
import app.repository.RegisterCall
import kotlinx.coroutines.launch
import android.provider.Settings
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.base.ResultWrapper
import org.galsarel.aghaejazehwv.repository.model.base.Status
import org.galsarel.aghaejazehwv.repository.model.register.RegisterRequestModel

internal fun RegisterViewModel.register(name: String, mobile: String, email: String, password: String, role: String, countryId: String) {
    viewModelScope.launch {
        val androidId= Settings.Secure.getString(repository.preferences.context.contentResolver, Settings.Secure.ANDROID_ID)
        val registerRequestModel = RegisterRequestModel(fullName = name, userName = mobile, password = password, districtMunicipalityId = countryId,
            mobileDeviceiD = androidId, primaryEmailAddress = email, userType = role)

        val wrapper = repository.safeApiCaller.safeApiCall(repository.dispatcher,
            RegisterCall(
                repository,
                registerRequestModel
            )
        )
        when (wrapper) {
            is ResultWrapper.Success -> {
                // A Success wrapper can still carry a refused registration: only result true posts
                // success and saves the mobile and password as credentials, while false posts
                // ERROR carrying the returned errorMessage.
                if (wrapper.value.result!!){
                    // setValue runs on the main dispatcher of viewModelScope, so observers are
                    // notified before the credentials are saved.
                    registerResponse.setValue(ResponseInternalModel(Status.SUCCESSFUL, wrapper.value))
                    repository.saveCredentials(mobile , password)
                }else {
                    registerResponse.setValue(
                        ResponseInternalModel(
                            Status.ERROR,
                            error = wrapper.value.errorMessage
                        )
                    )
                }
            }
            is ResultWrapper.NetworkError -> {
                // When the wrapper's error is null the !! throws, and the catch posts that
                // exception's message, so observers still get an ERROR result.
                try {
                    registerResponse.setValue(
                        ResponseInternalModel(
                            Status.ERROR,
                            error = wrapper.error!!.message
                        )
                    )
                } catch (e: Exception) {
                    registerResponse.setValue(
                        ResponseInternalModel(
                            Status.ERROR,
                            error = e.message
                        )
                    )
                }
            }
            is ResultWrapper.GenericError -> registerResponse.setValue(
                ResponseInternalModel(
                    Status.ERROR,
                    error = wrapper.error
                )
            )
        }
    }
}
