package app.analytics.session

import android.app.Activity
import app.analytics.session.goals.ExcludedActivities

internal class ActivityExclusionFilter<T> constructor(
        val owner: LifecycleTrackerHolder
) :
        t.a.y.f<T> {
    override fun a(activity: T): Boolean {
        if (ExcludedActivities.activities.isNotEmpty()) {
            // Only the first excluded name is compared, and a value that is not an Activity throws
            // ClassCastException.
            if (ExcludedActivities.activities.first() == (activity as Activity).javaClass.simpleName) {
                return false
            }
        }
        return true
    }
}
