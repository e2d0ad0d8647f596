/*
 * Retrofit interface declaring three POST endpoints. Each suspend function sends its request model
 * as the body and returns the decoded response model, throwing on HTTP or network failure rather
 * than returning a wrapper.
 */
package app.repository

import org.galsarel.aghaejazehwv.repository.model.checkVersion.CheckVersionRequestModel
import org.galsarel.aghaejazehwv.repository.model.checkVersion.CheckVersionResponseModel
import org.galsarel.aghaejazehwv.repository.model.pushLogin.LoginRequestModel
import org.galsarel.aghaejazehwv.repository.model.pushLogin.LoginResponseModel
import org.galsarel.aghaejazehwv.repository.model.register.RegisterRequestModel
import org.galsarel.aghaejazehwv.repository.model.register.RegisterResponseModel
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    /**
     * With no leading slash, Retrofit resolves each path against the full base URL, including any
     * path segment it has.
     */
    @POST("api/version")
    suspend fun checkVersion(@Body body: CheckVersionRequestModel): CheckVersionResponseModel

    @POST("api/registermobile")
    suspend fun registerMobile(@Body body: RegisterRequestModel): RegisterResponseModel

    @POST("api/loginmobile")
    suspend fun loginMobile(@Body body: LoginRequestModel): LoginResponseModel

}
