/*
 * Carries the exception behind a failed message id, passing null as MessageEvent's second value.
 */
package app.messaging.fcm

internal class ErrorEvent(messageId: String, val cause: Exception): MessageEvent(messageId, null)
