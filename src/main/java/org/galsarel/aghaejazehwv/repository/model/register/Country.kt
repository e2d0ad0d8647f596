/*
 * Country record with nullable, mutable id and name that default to "0" and empty.
 */
package org.galsarel.aghaejazehwv.repository.model.register

data class Country(
    var id: String? = "0",
    var name: String? = ""
)
