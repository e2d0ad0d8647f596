package co.brimevio.plus.messaging

/**
 * Exception type for parcel send failures, built from a message and its cause.
 */
class ParcelSendingException(message: String, cause: Throwable) : Exception(message, cause)
