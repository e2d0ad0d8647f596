package app.session.flow

import app.analytics.session.SessionFragmentInfo
import app.log.Logger
import io.reactivex.functions.Consumer

class FragmentUpdateErrorHandler(private val mapper: SessionContext, private val fragment: SessionFragmentInfo) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.warn("Session", "Error trying to update fragment in sessionFlow", t,
                "Session Id" to mapper.flow.sessionIdProvider.id(), "Fragment" to fragment.key)
    }
}
