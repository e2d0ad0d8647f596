/*
 * Adapts a Kotlin function to Runnable, invoking it on each run.
 */
package n.a.a.init

class RunnableAction(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
