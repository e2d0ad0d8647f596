/*
 * Turns activity callbacks into session records kept in flow. Resumed and paused activities go
 * into relays, and each FragmentActivity's fragment manager gets a LifecycleEventFilter. The init
 * block subscribes once to each relay and, through concatMapCompletable, runs their flow updates
 * one at a time in event order.
 */
package app.analytics.session

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.lifecycle.fragment.FragmentHost
import app.session.flow.ActivityFlowUpdater
import app.session.flow.FragmentFlowUpdater
import app.session.flow.SessionFlow
import app.session.flow.SessionUpdateMapper
import app.util.rx.RxUtils
import com.jakewharton.rxrelay2.PublishRelay

/**
 * Records the session's activities and fragments in [flow] from the application's activity
 * callbacks and, for each FragmentActivity, its fragments' callbacks.
 */
class LifecycleTrackerHolder(val flow: SessionFlow) : Application.ActivityLifecycleCallbacks {
    /**
     * These are declared above init because Kotlin runs initializers in text order; placed below
     * it, the relays would still be null when init subscribes.
     */
    val activityResumedTracker = LifecycleTracker<Activity>()
    val activityPausedTracker = LifecycleTracker<Activity>()
    val fragmentResumedTracker = LifecycleTracker<Fragment>()
    val fragmentPausedTracker = LifecycleTracker<Fragment>()

    init {
        val activityUpdater = ActivityFlowUpdater(flow)
        val fragmentUpdater = SessionUpdateMapper(flow)
        val fragmentDurationUpdater = FragmentFlowUpdater(flow)
        RxUtils.subscribeObservable(activityResumedTracker.events.filter(ActivityExclusionFilter(this)), TAGS) {
            // Only the simple class name is kept, so same-named activities from different packages
            // look alike in the flow.
            flow.activities.add(SessionFlow.ActivityVisit(it.javaClass.simpleName))
        }
        // A failed update is logged by its updater, and the stream goes on.
        RxUtils.subscribeCompletable(activityPausedTracker.events.filter(ActivityExclusionFilter(this))
            .concatMapCompletable { activityUpdater.apply(it).onErrorComplete() }, TAGS)
        // Resumed fragments keep the fragment beside its info for the updater; paused ones below
        // pass the info alone.
        RxUtils.subscribeCompletable(fragmentResumedTracker.events.map { sessionFragmentInfo(it) to it }
            .filter { it.first.shouldBeAddedToSession }
            .concatMapCompletable { fragmentUpdater.apply(it).onErrorComplete() }, TAGS)
        RxUtils.subscribeCompletable(fragmentPausedTracker.events.map { sessionFragmentInfo(it) }
            .filter { it.shouldBeAddedToSession }
            .concatMapCompletable { fragmentDurationUpdater.apply(it).onErrorComplete() }, TAGS)
    }

    /**
     * Recurses up the parents: a child fragment's info holds its parent's info, whose own parent
     * is null. A missing tag becomes an empty string, and requireActivity throws for a detached
     * fragment.
     */
    private fun sessionFragmentInfo(f: Fragment): SessionFragmentInfo = SessionFragmentInfo(
        f.requireActivity().javaClass.simpleName, f.javaClass.simpleName, f.tag ?: "",
        f.parentFragment?.let { sessionFragmentInfo(it) })

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) {
            // Runs on every creation, so a re-created activity's new manager gets a filter too;
            // activities of other types get none.
            FragmentHost.register(activity.supportFragmentManager, LifecycleEventFilter(this))
        }
    }

    /**
     * Only resume and pause feed the trackers; the other callbacks below do nothing.
     */
    override fun onActivityResumed(activity: Activity) = activityResumedTracker.track(activity)

    override fun onActivityPaused(activity: Activity) = activityPausedTracker.track(activity)

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * The events of one kind, for whoever subscribes.
     */
    class LifecycleTracker<T : Any> {
        /**
         * A PublishRelay keeps no past items, so an item tracked while nothing subscribes is lost.
         */
        val events: PublishRelay<T> = PublishRelay.create()

        fun track(item: T) = events.accept(item)
    }

    companion object {
        private val TAGS = arrayOf("Session")
    }
}
