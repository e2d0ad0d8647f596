package app.notification

internal class ErrorToResult(private val source: ResultSource) : t.a.y.e<Throwable, t.a.r_2<*>> {
    override fun f(error: Throwable): t.a.r_2<*> {
        // The failure is returned as an error result instead of being rethrown.
        return t.a.r_2.e(source.context.createErrorResult(error.toSourceError()))
    }
}
