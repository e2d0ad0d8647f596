package app.dranorio

import co.brimevio.plus.dranorio.DranorioInitializer

class CollectorStartAction(
	val owner: DranorioInitializer.StartupTask
) : () -> Unit {
	override fun invoke() {
		// Looks up the scheduler on each call and schedules every collection.
		owner.initializer.dranorioComponent.getCollectorScheduler().scheduleAll()
	}
}
