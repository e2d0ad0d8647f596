/*
 * Handles a required registration by queueing a registration task and, unless the launcher is
 * disabled, subscribing to the broadcast topic. It ignores the state value it receives.
 */
package app.core

import registration.state.RegistrationState
import app.util.AppInfoProvider
import app.log.Logger
import co.brimevio.plus.tasks.RegistrationTask

class RegistrationRequiredHandler(
	private val component: RegistrationComponent
) : (RegistrationState) -> Unit {
    override fun invoke(state: RegistrationState) {
        Logger.info("Registration", "Registration is required, performing registration")
        component.taskScheduler.send(
            RegistrationTask.Options(),
            mapOf("cause" to "init")
        )
        // The check runs at each invocation, so a hidden app skips the broadcast subscription but
        // still gets the registration task.
        if (AppInfoProvider(component.context).isLauncherDisabled()) {
            Logger.trace("Registration", "App is hidden, will not subscribe to broadcast topic")
        } else {
            component.topics.subscribe("broadcast", true)
        }
    }
}
