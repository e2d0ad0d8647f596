/*
 * Adapts a result callback to a LiveData Observer: each registration result the observed LiveData
 * emits is passed unchanged to the callback, such as a RegisterResultHandler.
 */
package app.register.presentation

import androidx.lifecycle.Observer
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.register.RegisterResponseModel

class RegisterResultObserver(private val callback: (ResponseInternalModel<RegisterResponseModel>) -> Unit) : Observer<ResponseInternalModel<RegisterResponseModel>> {
    override fun onChanged(t: ResponseInternalModel<RegisterResponseModel>) {
        callback(t)
    }
}
