package app.dranorio

import android.support.v4.media.session.MediaSessionCompat
import app.log.Logger
import co.brimevio.plus.dranorio.DranorioInitializer
import co.brimevio.plus.dranorio.messages.upstream.BootCompletedMessage

class BootCompletedHandler(
	val owner: DranorioInitializer.StartupTask
) : (Boolean) -> Unit {
	/**
	 * The argument is ignored; every emission reports one boot.
	 */
	override fun invoke(value: Boolean) {
		Logger.Log2.info("Dranorio", "Device boot detected, reporting event to server")
		owner.initializer.dranorioComponent.getPostOffice().sendMessage(BootCompletedMessage())

		// Geofence restore starts only after the boot message is sent, tagged Dranorio and
		// Geofence.
		MediaSessionCompat.m1(
			owner.initializer.dranorioComponent.getGeofenceManager().restoreGeofences(),
			arrayOf("Dranorio", "Geofence"), null, 2
		)
	}
}
