package app.dranorio

import java.util.concurrent.Callable

class BooleanValueCallable(
	val value: Boolean
) : Callable<Boolean> {
	/**
	 * Always returns the boolean given at construction, however often called.
	 */
	override fun call(): Boolean {
		return value
	}
}
