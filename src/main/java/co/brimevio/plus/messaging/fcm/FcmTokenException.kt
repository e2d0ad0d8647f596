/*
 * Exception that wraps a message together with its underlying cause.
 */
package co.brimevio.plus.messaging.fcm

class FcmTokenException(message: String, cause: Throwable) : Exception(message, cause)
