/*
 * Holds the repository and the liveData that splash observers read; checkVersion starts
 * CheckVersionCoroutine, which writes the result into liveData.
 */
package app.presentation.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.MainRepository
import kotlinx.coroutines.launch
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.checkVersion.CheckVersionResponseModel

class SplashViewModel(val repository: MainRepository) : ViewModel() {
    var liveData = MutableLiveData<ResponseInternalModel<CheckVersionResponseModel>>()

    fun checkVersion() {
        // viewModelScope cancels the check when the view model is cleared; each call starts a
        // separate check.
        viewModelScope.launch { CheckVersionCoroutine(this@SplashViewModel).run() }
    }
}
