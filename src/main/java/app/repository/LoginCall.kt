/*
 * Wraps one login request as a suspending no-argument function; each invocation performs a new
 * POST.
 */
package app.repository

import org.galsarel.aghaejazehwv.repository.model.pushLogin.LoginRequestModel
import org.galsarel.aghaejazehwv.repository.model.pushLogin.LoginResponseModel

class LoginCall(
    private val repository: MainRepository,
    private val request: LoginRequestModel
) : suspend () -> LoginResponseModel {
    override suspend operator fun invoke(): LoginResponseModel {
        return repository.apiService.loginMobile(request)
    }
}
