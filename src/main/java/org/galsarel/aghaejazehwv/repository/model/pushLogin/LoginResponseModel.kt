/*
 * Login reply holding a status code and message, plus a nested data object with a user type and a
 * url.
 */
package org.galsarel.aghaejazehwv.repository.model.pushLogin

import com.google.gson.annotations.SerializedName

/**
 * The JSON key message maps to msg, and data has no default value.
 */
data class LoginResponseModel(
    @SerializedName("status")
    val status: Int? = 0,
    @SerializedName("message")
    val msg: String? = "",
    @SerializedName("data")
    val data: Data
) {
    data class Data(
        @SerializedName("usertype")
        val usertype: Int? = 0,
        @SerializedName("url")
        val url: String? = ""
    )
}
