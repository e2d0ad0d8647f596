/*
 * Version-check reply that Gson fills from the status, message and two store link keys.
 */
package org.galsarel.aghaejazehwv.repository.model.checkVersion

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a reply without a status reads as NO_UPDATE.
 */
data class CheckVersionResponseModel(
    @SerializedName("status")
    val status: VERSION_STATUS? = VERSION_STATUS.NO_UPDATE,

    @SerializedName("message")
    val message: String? = "",

    @SerializedName("linkBazar")
    val linkBazar: String? = "",

    @SerializedName("linkGoogleStore")
    val linkGoogleStore: String? = "",
)
