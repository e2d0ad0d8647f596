package app.notification

internal class ResultMapper(private val c: NotificationContext) : t.a.y.e<ActionStep, t.a.l<Exception>> {
    override fun f(action: ActionStep): t.a.l<Exception> {
        val actionResult = c.runStep(
                first = action.key,
                actionTree = ActionRunner(action).toCallable(),
                errorTree = action.errorTree?.toCallable()
        )
        // A step with no result maps to the no-error marker, which NoErrorFilter later removes.
        return actionResult?.i(ToResult(this))?.l(ShowFailIcon)?.o()
                ?: t.a.l.p(c.noError)
    }
}
