/*
 * Runs an action step's action tree as a plain function.
 */
package app.notification

internal class ActionRunner(private val step: ActionStep) : Function0<Unit> {
    override fun invoke() = step.actionTree.invoke()
}
