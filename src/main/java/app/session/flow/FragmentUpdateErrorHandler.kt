/*
 * Logs a failed fragment update as a warning with its cause, session id and fragment key. It is
 * used as a doOnError callback, so the error still reaches the subscriber.
 */
package app.session.flow

import app.analytics.session.SessionFragmentInfo
import app.log.Logger
import io.reactivex.functions.Consumer

class FragmentUpdateErrorHandler(private val sessionContext: SessionContext, private val fragment: SessionFragmentInfo) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.warn("Session", "Error trying to update fragment in sessionFlow", t,
                "Session Id" to sessionContext.flow.sessionIdProvider.id(), "Fragment" to fragment.key)
    }
}
