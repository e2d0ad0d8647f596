/*
 * Receives Firebase Cloud Messaging callbacks and turns received messages, sent acks, new tokens
 * and send errors into tasks run on the CPU thread, each given the FCM dependencies of the
 * registered BrimevioComponent. When no component or no dependencies are available, the callback
 * does nothing. Received messages are also filtered by their courier field.
 */
package co.brimevio.plus.messaging.fcm

import app.component.BrimevioComponent
import app.messaging.fcm.MessageReceivedTask
import app.messaging.fcm.ParcelAckTask
import app.messaging.fcm.SendFailureTask
import app.messaging.fcm.TokenUpdateTask
import app.task.ComponentRegistry
import app.util.rx.RxUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FcmService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        getCoreManager()?.getFcmDependencies()?.let { deps ->
            // only messages delivered by this courier are handled
            if (message.data["courier"]?.lowercase() != "brimevio") {
                // A message with no courier key also returns here, since null never equals the
                // string.
                return
            }

            RxUtils.runOnCpuThread(MessageReceivedTask(deps, message))
        }
    }

    override fun onMessageSent(messageId: String) {
        getCoreManager()?.getFcmDependencies()?.let { deps ->
            RxUtils.runOnCpuThread(ParcelAckTask(deps, messageId))
        }
    }

    override fun onNewToken(token: String) {
        getCoreManager()?.getFcmDependencies()?.let { deps ->
            RxUtils.runOnCpuThread(TokenUpdateTask(deps, token))
        }
    }

    /**
     * The dependencies are fetched but no task is started for deleted messages.
     */
    override fun onDeletedMessages() {
        getCoreManager()?.getFcmDependencies()
    }

    override fun onSendError(messageId: String, exception: Exception) {
        getCoreManager()?.getFcmDependencies()?.let { deps ->
            RxUtils.runOnCpuThread(SendFailureTask(deps, messageId, exception))
        }
    }

    /**
     * Looked up in ComponentRegistry on every callback; a null result makes that callback return
     * early.
     */
    fun getCoreManager(): BrimevioComponent? {
        return ComponentRegistry.get(BrimevioComponent::class.java)
    }
}
