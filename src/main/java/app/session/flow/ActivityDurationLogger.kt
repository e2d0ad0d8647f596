/*
 * Completion callback that traces the session id and the last activity's name and duration once
 * that duration has been saved in the flow.
 */
package app.session.flow

import app.log.Logger
import io.reactivex.functions.Action

class ActivityDurationLogger(private val updater: ActivityFlowUpdater) : Action {
    override fun run() {
        Logger.trace("Session", "Activity duration was updated in the sessionFlow",
                "Session Id" to updater.flow.sessionIdProvider.id(),
                "Activity" to updater.flow.activities.last().name,
                "Duration" to updater.flow.activities.last().duration)
    }
}
