/*
 * Wraps a throwable as a BrimevioException, copying its possibly null message.
 */
package co.brimevio.plus.utils

import co.brimevio.plus.internal.BrimevioException

class BrimevioUnhandledException(cause: Throwable) : BrimevioException(cause.message, cause)
