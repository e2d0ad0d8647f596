package app.analytics.session

import android.app.Activity
import androidx.fragment.app.Fragment
import app.lifecycle.fragment.FragmentHost

/**
 * Passes an activity's resumed and paused fragments to the trackers, but for excluded activities.
 */
class LifecycleEventFilter(val trackerHolder: LifecycleTrackerHolder) : FragmentHost.FragmentLifecycleListener() {
    private val activityFilter = ActivityExclusionFilter<Activity>(trackerHolder)

    fun shouldIgnore(f: Fragment) = !activityFilter.test(f.requireActivity())
}
