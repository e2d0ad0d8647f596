package app.notification

import io.reactivex.functions.Predicate

/**
 * Drops the no-error marker so only real step errors remain
 */
internal class NoErrorFilter(private val context: NotificationContext) : Predicate<Exception> {
    /**
     * Only the shared noError instance is dropped; other exceptions pass.
     */
    override fun test(t: Exception) = t != context.noError
}
