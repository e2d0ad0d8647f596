package org.galsarel.aghaejazehwv.repository.model.register

import r.c.d.u.a

/**
 * Both flags default to false, so a response built without them reports false, not null.
 */
data class RegisterResponseModel(
    @a("errorMessage") var errorMessage: String? = "",
    @a("modified") var modified: Boolean? = false,
    @a("result") var result: Boolean? = false,
    @a("successMessage") var successMessage: String? = ""
)
