package app.messaging.store

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Reads downstream messages of one type with the adapter it builds from the current Moshi.
 */
open class MessageParser<T>(val messageType: Int, val adapterProvider: (Moshi) -> JsonAdapter<T>)
