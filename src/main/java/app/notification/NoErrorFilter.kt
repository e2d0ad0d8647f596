package app.notification

/**
 * Drops the no-error marker so only real step errors remain
 */
internal class NoErrorFilter(private val c: NotificationContext) : t.a.y.f<Exception> {
    /**
     * Only the shared noError instance is dropped; other exceptions pass.
     */
    override fun a(t: Exception) = t != c.noError
}
