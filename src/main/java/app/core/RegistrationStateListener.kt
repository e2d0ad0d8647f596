/*
 * Logs each reported registration state and reschedules registration only when the state is
 * SYNCING, treating it as an unfinished earlier attempt.
 */
package app.core

import registration.state.RegistrationState
import app.log.Logger
import co.brimevio.plus.tasks.RegistrationTask

class RegistrationStateListener(
	private val component: RegistrationComponent
) : (RegistrationState) -> Unit {
    override fun invoke(state: RegistrationState) {
        Logger.debug("Registration", "Token state is $state")
        if (state == RegistrationState.SYNCING) {
            Logger.info("Registration", "Previous registration was not completed, performing registration")
            // Uses the same options and init cause as RegistrationRequiredHandler, so both paths
            // queue identical tasks.
            component.taskScheduler.send(
                RegistrationTask.Options(),
                mapOf("cause" to "init")
            )
        }
    }
}
