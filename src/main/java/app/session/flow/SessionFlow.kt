package app.session.flow

import android.os.SystemClock
import app.analytics.session.SessionFragmentInfo
import app.util.BrimevioStorage
import app.util.IdGenerator
import io.reactivex.Completable

/**
 * The activities and fragments a user passes through in one session, in the order they resumed.
 */
class SessionFlow(val sessionIdProvider: SessionIdProvider, val storage: BrimevioStorage) {
    val activities = mutableListOf<ActivityVisit>()
    val fragments = mutableListOf<SessionFragmentInfo>()

    fun updateFragment(info: SessionFragmentInfo): Completable = Completable.fromAction { fragments.add(info) }

    /**
     * Sets the duration of the fragment's latest entry, from its resume until now, and saves the flow.
     */
    fun updateFragmentDuration(info: SessionFragmentInfo): Completable = Completable.fromAction {
        fragments.last { it == info }.let { it.duration = SystemClock.elapsedRealtime() - it.resumedAt }
        save()
    }

    /**
     * Writes the flow as JSON to the SDK's storage under [STORAGE_KEY].
     */
    fun save() {
        val flow = mapOf("session_id" to sessionIdProvider.id(), "activities" to activities, "fragments" to fragments)
        storage.store.put(STORAGE_KEY, storage.store.moshiProvider.adapterFor(Any::class.java).toJson(flow))
    }

    /**
     * An activity's stay; its duration in milliseconds is set when it pauses.
     */
    class ActivityVisit(val name: String, val resumedAt: Long = SystemClock.elapsedRealtime()) {
        var duration: Long? = null
    }

    companion object {
        const val STORAGE_KEY = "session_flow"
    }
}

/**
 * One id for the session, made when the session starts.
 */
class SessionIdProvider {
    private val id = IdGenerator.generateString(16)

    fun id() = id
}
