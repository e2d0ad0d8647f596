/*
 * Error callback for activity-duration updates that logs a warning with the session id plus any
 * extra fields carried by an AnalyticsException.
 */
package app.session.flow

import app.log.Logger
import co.brimevio.plus.analytics.AnalyticsException
import io.reactivex.functions.Consumer

class ActivityDurationErrorLogger(private val updater: ActivityFlowUpdater) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val logFields = mutableListOf<Pair<String, Any?>>("Session Id" to updater.flow.sessionIdProvider.id())
        if (t is AnalyticsException) {
            // These are the activity-name pairs attached by ActivityFlowUpdater.
            logFields.addAll(t.fields)
        }
        Logger.warn("Session", "Error trying to update activity duration in sessionFlow", t, *logFields.toTypedArray())
    }
}
