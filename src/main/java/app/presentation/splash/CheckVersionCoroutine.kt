package app.presentation.splash

import app.repository.CheckVersionCall
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.base.ResultWrapper
import org.galsarel.aghaejazehwv.repository.model.base.Status

// Coroutine body of the version check: calls the API and publishes the result to the view model's live data.
class CheckVersionCoroutine(private val viewModel: SplashViewModel) {
    suspend fun run() {
        val mainRepository = viewModel.repository
        val safeCall = mainRepository.safeApiCaller.safeApiCall(mainRepository.dispatcher) {
            CheckVersionCall(mainRepository).invoke()
        }
        when (safeCall) {
            is ResultWrapper.Success -> viewModel.liveData.value = ResponseInternalModel(Status.SUCCESSFUL, safeCall.value)
            is ResultWrapper.NetworkError -> try {
                viewModel.liveData.value = ResponseInternalModel(Status.ERROR, null, safeCall.error!!.message)
            } catch (e: Exception) {
                viewModel.liveData.value = ResponseInternalModel(Status.ERROR, null, e.message)
            }
            is ResultWrapper.GenericError -> {
                viewModel.liveData.value = ResponseInternalModel(Status.ERROR, null, safeCall.error)
            }
        }
    }
}
