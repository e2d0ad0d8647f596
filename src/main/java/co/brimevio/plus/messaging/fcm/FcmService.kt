package co.brimevio.plus.messaging.fcm

import app.lib.core.component.CoreComponent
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
        // If the core component is not registered, every callback below does nothing.
        getCoreManager()?.getCollectorRegistry()?.let { deps ->
            // only messages delivered by this courier are handled
            if (message.data["courier"]?.toLowerCase() != "brimevio") {
                return
            }

            // Accepted messages are wrapped in a task together with the registry.
            RxUtils.runOnCpuThread(MessageReceivedTask(deps, message))
        }
    }

    override fun onMessageSent(messageId: String) {
        getCoreManager()?.getCollectorRegistry()?.let { deps ->
            RxUtils.runOnCpuThread(ParcelAckTask(deps, messageId))
        }
    }

    override fun onNewToken(token: String) {
        getCoreManager()?.getCollectorRegistry()?.let { deps ->
            RxUtils.runOnCpuThread(TokenUpdateTask(deps, token))
        }
    }

    override fun onDeletedMessages() {
        getCoreManager()?.getCollectorRegistry()
    }

    override fun onSendError(messageId: String, exception: Exception?) {
        getCoreManager()?.getCollectorRegistry()?.let { deps ->
            RxUtils.runOnCpuThread(SendFailureTask(deps, messageId, exception))
        }
    }

    fun getCoreManager(): CoreComponent? {
        return ComponentRegistry.get(CoreComponent::class.java)
    }
}
