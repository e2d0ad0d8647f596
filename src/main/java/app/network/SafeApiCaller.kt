/*
 * Runs a suspending call on the given dispatcher and wraps the outcome in a ResultWrapper. A
 * returned value becomes Success, and any Throwable is mapped by handleError. IOException becomes
 * a GenericError with a fixed message. HttpException becomes a NetworkError with the status code
 * and, when the body parses, an ErrorResponse.
 */
package app.network

import android.util.Log
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.galsarel.aghaejazehwv.repository.model.base.ErrorResponse
import org.galsarel.aghaejazehwv.repository.model.base.ResultWrapper
import org.json.JSONObject
import retrofit2.HttpException

class SafeApiCaller {
    suspend fun <T : Any> safeApiCall(
        context: CoroutineDispatcher,
        block: suspend () -> T
    ) : ResultWrapper<T>  {
        return withContext(context) {
            try {
                ResultWrapper.Success(block())
            } catch (throwable: Throwable) {
                handleError(throwable)
            }
        }
    }
    private fun <T : Any> handleError(throwable: Throwable): ResultWrapper<T> {
        // This default covers any throwable that is neither an IOException nor an HttpException: a
        // NetworkError with no code and no error body.
        var result: ResultWrapper<T> = ResultWrapper.NetworkError(null,null)
        if (throwable is IOException) {
            Log.e("errorOfWebS", throwable.message ?: throwable.toString())
            result = ResultWrapper.GenericError("خطای نامشخص رخ داده است.")
        } else if (throwable is HttpException) {
            // Expects a JSON error body with "status" and "message" fields. A missing body,
            // non-JSON text, an absent field or a non-numeric status (e.g. "abc" fails toInt)
            // yields null instead of throwing.
            val error: ErrorResponse? = try {
                val jObjError = JSONObject(
                    throwable.response()!!.errorBody()!!.string()
                )
                val status = jObjError.getString("status")
                val message = jObjError.getString("message")
                ErrorResponse(status.toInt(), message)
            } catch (e: Exception) {
                null
            }
            result = ResultWrapper.NetworkError(throwable.code(), error)
        }
        return result
    }
}
