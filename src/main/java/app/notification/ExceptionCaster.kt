/*
 * Narrows each Throwable to Exception with a plain runtime cast.
 */
package app.notification

object ExceptionCaster : io.reactivex.functions.Function<Throwable, Exception> {
    override fun apply(t: Throwable): Exception {
        return t as Exception
    }

}
