package app.dranorio

import app.log.Logger
import app.util.rx.RxUtils
import co.brimevio.plus.dranorio.DranorioInitializer
import co.brimevio.plus.dranorio.messages.upstream.BootCompletedMessage

class BootCompletedHandler(
	val owner: DranorioInitializer.StartupTask
) : (Boolean) -> Unit {
	/**
	 * The argument is ignored; every emission reports one boot.
	 */
	override fun invoke(value: Boolean) {
		Logger.info("Dranorio", "Device boot detected, reporting event to server")
		owner.initializer.dranorioComponent.getPostOffice().sendMessage(BootCompletedMessage())

		// Geofence restore starts only after the boot message is sent, tagged Dranorio and
		// Geofence.
		RxUtils.subscribeCompletable(
			owner.initializer.dranorioComponent.getGeofenceManager().restoreGeofences(),
			arrayOf("Dranorio", "Geofence")
		)
	}
}
