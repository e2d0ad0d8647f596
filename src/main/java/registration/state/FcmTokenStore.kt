package registration.state

import android.content.Context
import app.lib.core.messaging.fcm.FcmServiceManager
import app.log.Logger
import app.task.MoshiProvider
import co.brimevio.plus.messaging.fcm.FcmTokenException
import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * The FCM token and its registration state, kept in shared preferences. [states] gives the stored
 * state first, then every change.
 */
class FcmTokenStore(context: Context, moshi: MoshiProvider, private val fcmServiceManager: FcmServiceManager) {
    private val prefs = context.getSharedPreferences("brimevio_fcm_token", Context.MODE_PRIVATE)
    private val stateAdapter = moshi.adapterFor(RegistrationState::class.java)

    val token: String?
        get() = prefs.getString(TOKEN_KEY, null)

    val states: BehaviorRelay<RegistrationState> = BehaviorRelay.createDefault(
        prefs.getString(STATE_KEY, null)?.let { stateAdapter.fromJson(it) } ?: RegistrationState.NO_TOKEN)

    fun updateState(state: RegistrationState) {
        prefs.edit().putString(STATE_KEY, stateAdapter.toJson(state)).apply()
        states.accept(state)
    }

    /**
     * Asks FCM for the current token; a token other than the stored one is stored as GENERATED.
     */
    fun refreshToken() {
        fcmServiceManager.firebaseMessaging.token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Logger.error("FCM", FcmTokenException("Getting the FCM token failed", task.exception!!))
                updateState(RegistrationState.UNAVAILABLE)
            } else if (task.result != token) {
                prefs.edit().putString(TOKEN_KEY, task.result).apply()
                updateState(RegistrationState.GENERATED)
            }
        }
    }

    companion object {
        private const val TOKEN_KEY = "token"
        private const val STATE_KEY = "state"
    }
}
