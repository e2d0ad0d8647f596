/*
 * Holds the client OS and app version sent for a version check.
 */
package org.galsarel.aghaejazehwv.repository.model.checkVersion

data class CheckVersionRequestModel(
    var clientOs: String? = "android",

    var version: String? = "4"
)
