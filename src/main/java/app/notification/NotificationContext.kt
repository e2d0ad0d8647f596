package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import co.brimevio.plus.internal.BrimevioException
import co.brimevio.plus.notification.NotificationActionService
import co.brimevio.plus.notification.messages.downstream.NotificationButton
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * What the build steps of one message share: the message, the module's parts and the step runner.
 */
internal class NotificationContext(val message: NotificationMessage,
                                   dependencies: NotificationDependencies,
                                   val bootTimeStore: BootTimeStore) {
    val appContext = dependencies.context
    val errorHandler = dependencies.errorHandler
    val imageDownloader = dependencies.imageDownloader
    val config = dependencies.sdkConfig
    val appState = dependencies.notificationSettings
    val messageAdapter = dependencies.moshi.adapterFor(NotificationMessage::class.java)

    /**
     * The result of a step that did not fail.
     */
    val noError = Exception("No error")

    /**
     * The intent NotificationActionService gets when the notification, or one of its buttons, is clicked.
     */
    fun createActionIntent(message: NotificationMessage, action: Any?, button: NotificationButton?) =
            Intent(appContext, NotificationActionService::class.java).apply {
                putExtra("notification", messageAdapter.toJson(message))
                putExtra("response_action", "clicked")
                if (button != null) putExtra("button_id", button.id)
            }

    fun createNotificationChannel(id: String, name: String, silent: Boolean, led: Int?) {
        val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)
        if (silent) channel.setSound(null, null)
        if (led != null && led != 0) {
            channel.enableLights(true)
            channel.lightColor = led
        }
        appContext.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }

    /**
     * A step past its attempt limit runs its errorTree instead, or not at all (null); any other
     * step has its attempt counted and runs.
     */
    fun <T : Any> runStep(step: NotificationKey, actionTree: Single<T>, errorTree: Single<T>?): Single<T>? {
        if (errorHandler.hasExceededStepAttempts(message.id, step)) return errorTree
        errorHandler.countStepAttempt(message, step)
        return actionTree
    }

    fun <T : Any> runStep(step: NotificationKey, actionTree: Callable<T>, errorTree: Callable<T>?) =
            runStep(step, Single.fromCallable(actionTree), errorTree?.let { Single.fromCallable(it) })

    fun finalize(builder: android.app.Notification.Builder) = builder.build()

    fun buildException(errors: List<Throwable>) =
            BrimevioException("Notification building failed in ${errors.size} step(s)", errors.first())
                    .apply { errors.drop(1).forEach { addSuppressed(it) } }

    fun createErrorResult(error: Exception) = error
}

internal fun Throwable.toSourceError() = this as? Exception ?: Exception(this)

internal class ActionStep(val key: NotificationKey, val actionTree: () -> Unit, val errorTree: (() -> Unit)? = null)

internal fun (() -> Unit).toCallable() = Callable { this() }
