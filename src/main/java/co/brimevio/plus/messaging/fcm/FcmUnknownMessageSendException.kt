/*
 * Exception that carries only a message, with no cause attached.
 */
package co.brimevio.plus.messaging.fcm

class FcmUnknownMessageSendException(message: String) : Exception(message)
