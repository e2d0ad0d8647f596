/*
 * Logs at trace level that a fragment entered the session flow, tagged with the session id and the
 * fragment's key.
 */
package app.session.flow

import app.analytics.session.SessionFragmentInfo
import app.log.Logger
import io.reactivex.functions.Action

class FragmentUpdateAction(private val sessionContext: SessionContext, private val fragment: SessionFragmentInfo) : Action {
    override fun run() {
        Logger.trace("Session", "Fragment was added to the sessionFlow",
                "Session Id" to sessionContext.flow.sessionIdProvider.id(), "Fragment" to fragment.key)
    }
}
