package app.analytics.session

import android.app.Activity
import app.analytics.session.goals.ExcludedActivities
import io.reactivex.functions.Predicate

internal class ActivityExclusionFilter<T : Any> constructor(
        val owner: LifecycleTrackerHolder
) :
        Predicate<T> {
    override fun test(activity: T): Boolean {
        if (ExcludedActivities.activities.isNotEmpty()) {
            // Every excluded name is compared, and a value that is not an Activity throws
            // ClassCastException.
            if (ExcludedActivities.activities.contains((activity as Activity).javaClass.simpleName)) {
                return false
            }
        }
        return true
    }
}
