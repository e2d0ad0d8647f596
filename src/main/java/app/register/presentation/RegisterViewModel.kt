package app.register.presentation

import androidx.lifecycle.ViewModel
import app.repository.MainRepository
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.register.RegisterResponseModel
import q.o.q_2

class RegisterViewModel(val repository: MainRepository) : ViewModel() {

    /**
     * Single channel for registration results; both success and error outcomes arrive here.
     */
    val registerResponse = q_2<ResponseInternalModel<RegisterResponseModel>>()

}
