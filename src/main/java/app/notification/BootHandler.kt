package app.notification

internal class BootHandler(
        val store: BootTimeStore
) : t.a.y.e<Boolean, Any> {
    /**
     * The boolean is ignored; every call builds a new task around this handler's store.
     */
    override fun f(value: Boolean): Any = t.a.g.d(BootTimeTask(this))
}
