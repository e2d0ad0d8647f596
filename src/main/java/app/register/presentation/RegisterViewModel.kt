/*
 * Holds the repository and the registerResponse LiveData; the register extension function fills
 * it, and registered observers receive each attempt's outcome.
 */
package app.register.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.MainRepository
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.register.RegisterResponseModel

class RegisterViewModel(val repository: MainRepository) : ViewModel() {

    val registerResponse = MutableLiveData<ResponseInternalModel<RegisterResponseModel>>()

}
