package app.notification

internal class BooleanToSingleMapper(
        val upstream: MessageStore
) : t.a.y.e<Boolean, Any> {
    /**
     * The Boolean never affects the result; each call builds a fresh MessageStoreSource.
     */
    override fun f(it: Boolean): Any {
        return t.a.g.d(MessageStoreSource(this))
    }
}
