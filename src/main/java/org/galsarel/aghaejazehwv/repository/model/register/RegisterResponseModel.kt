/*
 * Gson model of a registration reply whose properties bind to JSON keys of the same names; any key
 * absent from the reply keeps its default.
 */
package org.galsarel.aghaejazehwv.repository.model.register

import com.google.gson.annotations.SerializedName

data class RegisterResponseModel(
    @SerializedName("errorMessage") var errorMessage: String? = "",
    @SerializedName("modified") var modified: Boolean? = false,
    @SerializedName("result") var result: Boolean? = false,
    @SerializedName("successMessage") var successMessage: String? = ""
)
