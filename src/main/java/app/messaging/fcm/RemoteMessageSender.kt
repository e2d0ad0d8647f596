/*
 * Subscription callback that passes its RemoteMessage to Firebase Messaging's send and ignores the
 * Disposable, so each subscription triggers another send.
 */
package app.messaging.fcm

import app.log.Logger
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class RemoteMessageSender(val handler: FcmMessagingHandler, val message: RemoteMessage) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        Logger.debug("Messaging", "FCM", "Remote Message Sent")
        handler.fcmServiceManager.firebaseMessaging.send(message)
    }
}
