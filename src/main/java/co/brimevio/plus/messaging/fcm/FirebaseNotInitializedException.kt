/*
 * Exception that pairs a descriptive message with the throwable that caused it.
 */
package co.brimevio.plus.messaging.fcm

class FirebaseNotInitializedException(message: String, cause: Throwable) : Exception(message, cause)
