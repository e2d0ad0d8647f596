package app.dranorio

import app.dranorio.tasks.CollectionTaskOptions
import app.log.Logger
import co.brimevio.plus.dranorio.DranorioInitializer

class AppListSituationHandler(
	val owner: DranorioInitializer.StartupTask
) : (Boolean) -> Unit {
	override fun invoke(enabled: Boolean) {
		Logger.debug("Dranorio", "App list situation changed to ${if (enabled) "Scheduled" else "Canceled"}")
		// True schedules app-list collection; false cancels its pending task.
		if (enabled) {
			owner.initializer.dranorioComponent.getCollectorScheduler().scheduleCollection(Collectable.AppList)
		} else {
			val scheduler = owner.initializer.dranorioComponent.getCollectorScheduler()
			val collectable = Collectable.AppList
			val interval = collectionInterval(scheduler.config, collectable)
			// Cancel goes through the task scheduler directly, using options built from the
			// scheduler's current config.
			scheduler.taskScheduler.cancelTask(CollectionTaskOptions(collectable, interval))
		}
	}
}
