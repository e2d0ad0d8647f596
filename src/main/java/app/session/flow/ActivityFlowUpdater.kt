/*
 * Maps an activity to a Completable that saves the session flow only when that activity is the
 * last one recorded. An empty flow or a different last activity produces an AnalyticsException,
 * and logging is attached to both outcomes.
 */
package app.session.flow

import android.app.Activity
import co.brimevio.plus.analytics.AnalyticsException
import io.reactivex.Completable
import io.reactivex.functions.Function

class ActivityFlowUpdater(val flow: SessionFlow) : Function<Activity, Completable> {

    override fun apply(activity: Activity): Completable {
        val activityName =  activity.javaClass.simpleName

        return when {
            flow.activities.isEmpty() ->
                Completable.error(AnalyticsException("SessionFlow is empty", "Activity Name" to activityName))

            // Matching uses simple class names, so two activity classes in different packages with
            // the same simple name count as a match.
            flow.activities.last().name != activityName ->
                Completable.error(AnalyticsException("Wrong value as last seen activity in sessionFlow",
                        "Expected Last Seen Activity" to activityName,
                        "Last Activity In Session" to flow.activities.last().name))

            else ->
                Completable.fromCallable(FlowSaveCallable(flow))
        }.doOnComplete(ActivityDurationLogger(this))
                .doOnError(ActivityDurationErrorLogger(this))
                .hide()
    }
}
