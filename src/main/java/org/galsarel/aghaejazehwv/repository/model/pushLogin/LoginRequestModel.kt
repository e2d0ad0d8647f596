/*
 * Login request carrying the username, password, device id and a remember-me flag.
 */
package org.galsarel.aghaejazehwv.repository.model.pushLogin

data class LoginRequestModel(
    val UserName: String? = "",

    val Password: String? = "",

    val deviceId: String? = "",

    val RememberMe: Boolean? = false

)
