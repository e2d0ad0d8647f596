/*
 * Represents a call outcome; because T is covariant and both error cases are typed
 * ResultWrapper<Nothing>, they fit any ResultWrapper<T>.
 */
package org.galsarel.aghaejazehwv.repository.model.base

sealed class ResultWrapper<out T> {

    data class Success<out T>(val value: T) : ResultWrapper<T>()

    data class NetworkError(
        val code: Int? = null,
        val error: ErrorResponse? = null
    ) : ResultWrapper<Nothing>()

    data class GenericError(
        val error: String? = ""
    ) : ResultWrapper<Nothing>()
}
