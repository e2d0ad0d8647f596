/*
 * Holds an error body mapped by Gson, with a numeric status and a message that defaults to "".
 */
package org.galsarel.aghaejazehwv.repository.model.base

import com.google.gson.annotations.SerializedName

data class ErrorResponse(

    @SerializedName("status")
    val status: Int? = null,

    @SerializedName("message")
    val message: String? = ""

)
