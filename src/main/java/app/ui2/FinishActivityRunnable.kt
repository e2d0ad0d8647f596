package app.ui2

/**
 * Reaches the activity through the handler's owner when run, not when constructed.
 */
class FinishActivityRunnable(
	val host: ActivityListener.FinishHandler
) : Runnable {
	override fun run() {
		host.owner.activity.finish()
	}
}
