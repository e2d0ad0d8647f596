/*
 * Reads and writes ResponseMessage as a JSON object with status and error fields. fromJson walks
 * the object's names and decodes each known one through the status or string adapter taken from
 * Moshi, skipping all others. toJson writes both fields in a fixed order.
 */
package co.brimevio.plus.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseMessage>() {
    /**
     * The name order fixes what selectName returns: status gives 0, error gives 1, and any other
     * name gives -1.
     */
    val options: JsonReader.Options = JsonReader.Options.of("status", "error")

    val statusAdapter: JsonAdapter<ResponseMessage.Status> =
            moshi.adapter(ResponseMessage.Status::class.java, emptySet(), "status")

    val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "error")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ResponseMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): ResponseMessage {
        var status: ResponseMessage.Status? = null
        var error: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either field is an error, not a stored value.
                0 -> status = statusAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'status' was null at ${reader.path}")
                1 -> error = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'error' was null at ${reader.path}")
                -1 -> {
                    // The unknown name and its value are both skipped, so the loop stays aligned
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // instance with default values, used for properties absent from the JSON
        val result = ResponseMessage(status = status ?: throw JsonDataException(
                "Required property 'status' missing at ${reader.path}"))
        // If error never appeared, the constructor default carried by result is kept; for example,
        // {"status":1} yields FAIL with the default error.
        return ResponseMessage(result.status, error ?: result.error)
    }

    override fun toJson(writer: JsonWriter, value: ResponseMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
