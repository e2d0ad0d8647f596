/*
 * Models a status-and-error reply for Moshi: Factory gives MessageParser a type code and builds
 * the generated adapter from its argument, and Status.Adapter converts between enum values and
 * integer codes.
 */
package co.brimevio.plus.messaging

import app.messaging.store.MessageParser
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = true)
open class ResponseMessage(
        @Json(name = "status") val status: Status,
        @Json(name = "error") val error: String = ""
) {
    class Factory(type: Int) : MessageParser<ResponseMessage>(type, { ResponseMessageJsonAdapter(it) })

    enum class Status(val value: Int) {
        SUCCESS(0),
        FAIL(1),
        // when status code cannot be parsed
        NONE(-1);

        class Adapter {
            @FromJson
            fun fromJson(v: Int) = Status.values().firstOrNull { it.value == v } ?: NONE

            @ToJson
            fun toJson(responseStatus: Status) = responseStatus.value
        }
    }
}
