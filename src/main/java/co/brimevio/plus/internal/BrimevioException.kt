/*
 * Base SDK exception carrying an optional message and cause.
 */
package co.brimevio.plus.internal

open class BrimevioException(message: String?, cause: Throwable? = null) : Exception(message, cause)
