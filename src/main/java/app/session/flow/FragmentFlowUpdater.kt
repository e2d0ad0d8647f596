package app.session.flow

import app.analytics.session.SessionFragmentInfo
import io.reactivex.Completable
import io.reactivex.functions.Function

/**
 * Sets a paused fragment's duration in the flow and saves it, as [ActivityFlowUpdater] does for
 * activities.
 */
class FragmentFlowUpdater(override val flow: SessionFlow) : SessionContext, Function<SessionFragmentInfo, Completable> {
    override fun apply(fragment: SessionFragmentInfo): Completable = flow.updateFragmentDuration(fragment)
            .doOnComplete(FragmentDurationLogger(this, fragment))
            .doOnError(FragmentUpdateErrorHandler(this, fragment))
            .hide()
}
