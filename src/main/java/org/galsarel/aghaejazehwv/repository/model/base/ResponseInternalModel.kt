/*
 * Mutable, all-nullable holder for a call's state, its RequestData payload, the error text and a
 * numeric code.
 */
package org.galsarel.aghaejazehwv.repository.model.base

data class ResponseInternalModel<RequestData>(

    var state: Status? = null,

    var data: RequestData? = null,

    var error: String? = null,

    var code: Int? = null,

    )
