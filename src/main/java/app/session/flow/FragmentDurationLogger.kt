/*
 * Completion callback that traces the session id and the fragment's activity name once the
 * fragment's duration has been updated in the session flow.
 */
package app.session.flow

import app.analytics.session.SessionFragmentInfo
import app.log.Logger
import io.reactivex.functions.Action

class FragmentDurationLogger(private val sessionContext: SessionContext, private val fragment: SessionFragmentInfo) : Action {
    override fun run() {
        Logger.trace("Session", "Fragment duration was updated in the sessionFlow",
                "Session Id" to sessionContext.flow.sessionIdProvider.id(), "Fragment" to fragment.activityName)
    }
}
