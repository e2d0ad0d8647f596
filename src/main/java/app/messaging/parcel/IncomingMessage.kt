package app.messaging.parcel

/**
 * One downstream message of a parcel: its type and its JSON value.
 */
data class IncomingMessage(val messageType: Int, val message: Any?)
