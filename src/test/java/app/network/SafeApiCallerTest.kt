/*
 * Checks how SafeApiCaller maps a suspend call's outcome to a ResultWrapper. A value becomes
 * Success, and an IOException becomes a GenericError with one fixed message whatever its own text.
 * An HttpException becomes a NetworkError with its status code, and its error body is parsed when
 * it is JSON.
 */
package app.network

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.galsarel.aghaejazehwv.repository.model.base.ErrorResponse
import org.galsarel.aghaejazehwv.repository.model.base.ResultWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class SafeApiCallerTest {
    @After
    fun stop() = stopKoin()

    /**
     * Unconfined runs the block on the test thread inside runBlocking.
     */
    private fun call(block: suspend () -> String) =
        runBlocking { SafeApiCaller().safeApiCall(Dispatchers.Unconfined, block) }

    private fun httpError(code: Int, body: String) = HttpException(
        Response.error<String>(code, ResponseBody.create(MediaType.parse("application/json"), body)))

    @Test
    fun mapsValuesAndErrors() {
        assertEquals(ResultWrapper.Success("ok"), call { "ok" })
        assertEquals(ResultWrapper.GenericError("خطای نامشخص رخ داده است."), call { throw IOException("down") })
        assertEquals(ResultWrapper.GenericError("خطای نامشخص رخ داده است."), call { throw IOException() })
        // The body gives the status as the JSON string "409", yet it comes back as the number 409
        // in ErrorResponse.
        assertEquals(ResultWrapper.NetworkError(409, ErrorResponse(409, "taken")),
            call { throw httpError(409, """{"status":"409","message":"taken"}""") })
        // A body that is not JSON keeps the status code but yields no ErrorResponse.
        assertEquals(ResultWrapper.NetworkError(500, null), call { throw httpError(500, "<html>") })
    }
}
