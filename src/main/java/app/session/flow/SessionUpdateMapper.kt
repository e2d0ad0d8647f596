/*
 * Maps a pair holding fragment info to the Completable that updates that fragment in the session
 * flow, ignoring the pair's second value and attaching completion and error callbacks before
 * hiding the type.
 */
package app.session.flow

import app.analytics.session.SessionFragmentInfo
import io.reactivex.Completable
import io.reactivex.functions.Function

class SessionUpdateMapper(override val flow: SessionFlow) : SessionContext, Function<Pair<SessionFragmentInfo, Any?>, Completable> {
    override fun apply(p: Pair<SessionFragmentInfo, Any?>): Completable {
        val (fragment, _) = p
        return flow.updateFragment(fragment)
                .doOnComplete(FragmentUpdateAction(this, fragment))
                .doOnError(FragmentUpdateErrorHandler(this, fragment))
                .hide()
    }
}
