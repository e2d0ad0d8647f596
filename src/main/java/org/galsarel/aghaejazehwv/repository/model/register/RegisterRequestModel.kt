/*
 * Carries the values for a registration request as nullable, mutable strings, each one defaulting
 * to an empty string.
 */
package org.galsarel.aghaejazehwv.repository.model.register

data class RegisterRequestModel(
    var fullName: String? = "",
    var userName: String? = "",
    var password: String? = "",
    var districtMunicipalityId: String? = "",
    var mobileDeviceiD: String? = "",
    var primaryEmailAddress: String? = "",
    var userType: String? = ""
)
