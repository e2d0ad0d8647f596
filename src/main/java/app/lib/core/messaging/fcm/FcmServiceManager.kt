package app.lib.core.messaging.fcm

import android.content.Context
import co.brimevio.plus.messaging.fcm.FirebaseNotInitializedException
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Holds FirebaseMessaging, set up on first use from the app's own Firebase values (string
 * resources). Tests and runs may set a stand-in for the calls that need FCM's servers.
 */
class FcmServiceManager(private val context: Context) {
    private var messaging: FirebaseMessaging? = null

    var firebaseMessaging: FirebaseMessaging
        get() = messaging ?: start().also { messaging = it }
        set(value) {
            messaging = value
        }

    /**
     * Upstream messages go to the app's sender id at FCM.
     */
    val upstreamAddress: String
        get() = "${firebaseApp().options.gcmSenderId}@fcm.googleapis.com"

    private fun firebaseApp(): FirebaseApp =
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)!! else FirebaseApp.getInstance()

    private fun start(): FirebaseMessaging = try {
        firebaseApp()
        FirebaseMessaging.getInstance()
    } catch (e: Exception) {
        throw FirebaseNotInitializedException("Firebase could not be set up", e)
    }
}
