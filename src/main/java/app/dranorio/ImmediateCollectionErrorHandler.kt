package app.dranorio

import app.log.LogLevel
import app.log.Logger

class ImmediateCollectionErrorHandler(
	val owner: Collectable
) : (Throwable) -> Unit {
	override fun invoke(it: Throwable) {
		Logger.newWarnEvent()
			.apply {
				setMessage("Immediate data collection failed for ${owner.id}")
				addTags("Dranorio")
				// Built as a warn event but logged at DEBUG level.
				setLogLevel(LogLevel.DEBUG)
			}
			.log()
	}
}
