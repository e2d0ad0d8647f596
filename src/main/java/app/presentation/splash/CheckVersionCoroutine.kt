/*
 * Runs one version check for SplashViewModel and turns the ResultWrapper it gets back into a
 * ResponseInternalModel on liveData. Success gives SUCCESSFUL with the response. Either error kind
 * gives ERROR with no data and a message.
 */
package app.presentation.splash

import app.repository.CheckVersionCall
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.base.ResultWrapper
import org.galsarel.aghaejazehwv.repository.model.base.Status

// Coroutine body of the version check: calls the API and publishes the result to the view model's live data.
class CheckVersionCoroutine(private val viewModel: SplashViewModel) {
    suspend fun run() {
        val mainRepository = viewModel.repository
        val wrapper = mainRepository.safeApiCaller.safeApiCall(mainRepository.dispatcher) {
            CheckVersionCall(mainRepository).invoke()
        }
        when (wrapper) {
            is ResultWrapper.Success -> viewModel.liveData.value = ResponseInternalModel(Status.SUCCESSFUL, wrapper.value)
            is ResultWrapper.NetworkError -> try {
                // If the network error holds no throwable, the !! throws, and the catch publishes
                // that exception's message instead, so an ERROR state is still emitted.
                viewModel.liveData.value = ResponseInternalModel(Status.ERROR, null, wrapper.error!!.message)
            } catch (e: Exception) {
                viewModel.liveData.value = ResponseInternalModel(Status.ERROR, null, e.message)
            }
            is ResultWrapper.GenericError -> {
                viewModel.liveData.value = ResponseInternalModel(Status.ERROR, null, wrapper.error)
            }
        }
    }
}
