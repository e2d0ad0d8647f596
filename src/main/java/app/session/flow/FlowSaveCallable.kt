package app.session.flow

import android.os.SystemClock
import java.util.concurrent.Callable

/**
 * Sets the last activity's duration and saves the flow.
 */
class FlowSaveCallable(private val flow: SessionFlow) : Callable<Unit> {
    override fun call() {
        flow.activities.last().let { it.duration = SystemClock.elapsedRealtime() - it.resumedAt }
        flow.save()
    }
}
