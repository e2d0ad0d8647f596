package app.messaging.store

import app.messaging.parcel.IncomingMessage
import co.brimevio.plus.messaging.ParcelParseException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A downstream parcel: under "tN" keys the messages of type N (one object or a list of them), each
 * given the parcel's message_id; other keys are skipped.
 */
class DownstreamMessageWrapper(val messages: List<IncomingMessage>) {

    class Adapter(moshi: Moshi) : JsonAdapter<DownstreamMessageWrapper>() {
        private val anyAdapter = moshi.adapter(Any::class.java)

        override fun fromJson(reader: JsonReader): DownstreamMessageWrapper = try {
            val parcel = anyAdapter.fromJson(reader) as Map<*, *>
            val messageId = parcel["message_id"]
            DownstreamMessageWrapper(parcel.entries.filter { (it.key as String).matches(Regex("t[0-9]+")) }
                .flatMap { (key, value) ->
                    (value as? List<*> ?: listOf(value)).map {
                        IncomingMessage((key as String).substring(1).toInt(),
                            (it as? Map<*, *>)?.plus("message_id" to messageId) ?: it)
                    }
                })
        } catch (e: Exception) {
            throw ParcelParseException("Invalid downstream parcel", e)
        }

        /**
         * Parcels are only read.
         */
        override fun toJson(writer: JsonWriter, value: DownstreamMessageWrapper?) =
            throw UnsupportedOperationException("Downstream parcels are not written")
    }
}
