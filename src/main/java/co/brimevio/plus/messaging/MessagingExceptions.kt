/*
 * Declares three BrimevioException types for messaging, each built from a message and a cause that
 * may not be null.
 */
package co.brimevio.plus.messaging

import co.brimevio.plus.internal.BrimevioException

class MessageHandlingException(message: String, cause: Throwable) : BrimevioException(message, cause)

class ParcelParseException(message: String, cause: Throwable) : BrimevioException(message, cause)

class ParcelTooBigException(message: String, cause: Throwable) : BrimevioException(message, cause)
