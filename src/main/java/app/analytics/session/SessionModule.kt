/*
 * Wires session tracking. Construction registers the goal JSON types with the shared Moshi
 * provider. start builds a tracker around a new session flow and storage, then registers it for
 * the application's activity callbacks.
 */
package app.analytics.session

import android.app.Application
import app.messaging.store.UpstreamManager
import app.session.flow.SessionFlow
import app.session.flow.SessionIdProvider
import app.task.MoshiProvider
import app.task.TaskType
import app.util.BrimevioStorage

class SessionModule constructor(
        upstreamManager: UpstreamManager,
        private val moshiProvider: MoshiProvider
) : TaskType {
    /**
     * Set only by start; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var trackerHolder: LifecycleTrackerHolder

    init {
        moshiProvider.enhance(GoalTypeConfigurer)
    }

    /**
     * Starts a session flow fed by the application's lifecycle callbacks.
     */
    fun start(application: Application) {
        trackerHolder = LifecycleTrackerHolder(SessionFlow(SessionIdProvider(), BrimevioStorage(application, moshiProvider)))
        application.registerActivityLifecycleCallbacks(trackerHolder)
    }
}
