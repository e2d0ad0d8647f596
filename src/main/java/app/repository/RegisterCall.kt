/*
 * Wraps one registration request as a suspending no-argument function; each invocation performs a
 * new POST.
 */
package app.repository

import org.galsarel.aghaejazehwv.repository.model.register.RegisterRequestModel
import org.galsarel.aghaejazehwv.repository.model.register.RegisterResponseModel

class RegisterCall(
    private val repository: MainRepository,
    private val request: RegisterRequestModel
) : suspend () -> RegisterResponseModel {
    override suspend operator fun invoke(): RegisterResponseModel {
        return repository.apiService.registerMobile(request)
    }
}
