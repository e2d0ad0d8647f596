/*
 * A BrimevioException whose cause, unlike the messaging ones, may be null.
 */
package co.brimevio.plus.notification

import co.brimevio.plus.internal.BrimevioException

class NotificationInteractionException(message: String, cause: Throwable?) : BrimevioException(message, cause)
