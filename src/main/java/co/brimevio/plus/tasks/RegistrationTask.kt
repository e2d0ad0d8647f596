package co.brimevio.plus.tasks

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import app.component.BrimevioComponent
import app.messaging.store.SendPriority
import app.task.ComponentRegistry
import app.task.worker.AppendTask
import app.task.worker.TaskPerformer
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.messaging.upstream.RegistrationMessage
import io.reactivex.Single
import registration.state.RegistrationState

/**
 * Registers the FCM token: sends it upstream with the cause the task was given, moving the token
 * state to SYNCING and, once the message is handed on, to SYNCED.
 */
class RegistrationTask : TaskPerformer() {
    override fun perform(input: Data): Single<ListenableWorker.Result> {
        val core = ComponentRegistry[BrimevioComponent::class.java] ?: throw ComponentNotAvailableException("core")
        val tokenStore = core.getFcmTokenStore()
        val token = tokenStore.token ?: return Single.just(ListenableWorker.Result.failure())
        tokenStore.updateState(RegistrationState.SYNCING)
        core.getUpstreamManager().sendMessage(RegistrationMessage(token, input.getString("cause")), SendPriority.IMMEDIATE)
        tokenStore.updateState(RegistrationState.SYNCED)
        return Single.just(ListenableWorker.Result.success())
    }

    class Options : AppendTask() {
        override val networkType = NetworkType.CONNECTED
        override val taskClass = RegistrationTask::class
    }
}
