package co.brimevio.plus.messaging

import app.util.IdGenerator
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import io.reactivex.Completable

/**
 * A message sent upstream. Its own fields are transient: a subclass is written by its own adapter
 * (a hand-written XJsonAdapter named by @JsonClass), and the store keeps type, id and flags apart.
 */
abstract class UpstreamMessage(@Transient val type: Int) {
    @Transient var id: String = IdGenerator.generateString(16)
    @Transient var flags: Int = 0
    @Transient var isPrepared = false

    /**
     * Work to finish before the message may be stored and sent.
     */
    open fun onPrepare(): Completable = Completable.complete()

    class Adapter(private val moshi: Moshi) : JsonAdapter<UpstreamMessage>() {
        /**
         * Upstream messages are only written; the store reads them back as [RestoredUpstreamMessage].
         */
        override fun fromJson(reader: JsonReader): UpstreamMessage? =
            throw UnsupportedOperationException("Upstream messages are not read")

        override fun toJson(writer: JsonWriter, value: UpstreamMessage?) {
            if (value is RestoredUpstreamMessage) moshi.adapter(Any::class.java).toJson(writer, value.data)
            else moshi.adapter<UpstreamMessage>(value!!.javaClass).toJson(writer, value)
        }
    }
}

/**
 * A stored upstream message read back after a restart, with the data it was written with.
 */
class RestoredUpstreamMessage(type: Int, id: String, flags: Int, val data: Any?) : UpstreamMessage(type) {
    init {
        this.id = id
        this.flags = flags
    }
}
