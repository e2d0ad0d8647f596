package app.presentation.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.MainRepository
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.checkVersion.CheckVersionResponseModel

class SplashViewModel(val repository: MainRepository) : ViewModel() {
    var liveData = MutableLiveData<ResponseInternalModel<CheckVersionResponseModel>>()
}
