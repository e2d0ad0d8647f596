package co.brimevio.plus.tasks

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import app.component.BrimevioComponent
import app.messaging.fcm.FcmMessagingHandler
import app.messaging.store.ExpiredLogger
import app.messaging.store.ParcelGroupMapper
import app.messaging.store.UpstreamManager
import app.messaging.store.UpstreamParcelState
import app.messaging.store.upstreamBatchSize
import app.task.ComponentRegistry
import app.task.worker.AppendTask
import app.task.worker.TaskPerformer
import app.util.IdGenerator
import app.util.rx.RxUtils
import co.brimevio.plus.internal.ComponentNotAvailableException
import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.messaging.UpstreamMessageState
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Sends the stored upstream messages: expired ones are dropped, pending ones become ready, and the
 * ready ones go out in parcels of at most the batch size, one FCM message each, left in flight
 * until FCM acks or fails them.
 */
class UpstreamSenderTask : TaskPerformer() {
    override fun perform(input: Data): Single<ListenableWorker.Result> {
        val core = ComponentRegistry[BrimevioComponent::class.java] ?: throw ComponentNotAvailableException("core")
        val manager = core.getUpstreamManager()
        val now = System.currentTimeMillis()
        val (expired, messages) = manager.messageStore.mergeAllMessages().partition { it.expiry < now }
        expired.forEach { it.release() }
        ExpiredLogger.accept(expired)
        messages.forEach { state ->
            (state.state as? UpstreamMessageState.Pending)?.let { state.updateState(UpstreamMessageState.Ready(it.id ?: "")) }
        }
        return Observable.fromIterable(messages)
            .filter { it.state is UpstreamMessageState.Ready || it.state is UpstreamMessageState.Retry }
            .groupBy { (it.state as? UpstreamMessageState.Ready)?.id ?: "" }
            .flatMap(ParcelGroupMapper(manager, manager.brimevioConfig.upstreamBatchSize))
            .doOnNext { send(manager, core.getFcmDependencies().fcmMessaging, it) }
            .ignoreElements()
            .toSingleDefault(ListenableWorker.Result.success())
    }

    /**
     * The parcel id is a new id and the message count in hex; each message type goes under "tN" as
     * a JSON list.
     */
    private fun send(manager: UpstreamManager, fcm: FcmMessagingHandler, parcel: List<UpstreamParcelState>) {
        val parcelId = "${IdGenerator.generateString(10)}#${Integer.toHexString(parcel.size)}"
        parcel.forEach { it.updateState(UpstreamMessageState.InFlight(parcelId)) }
        val messageAdapter = manager.moshi.adapterFor(UpstreamMessage::class.java)
        val data = parcel.groupBy { it.message.type }.entries.associate { (type, states) ->
            "t$type" to fcm.anyAdapter.toJson(states.map { messageAdapter.toJsonValue(it.message) })
        }
        RxUtils.subscribeCompletable(fcm.send(parcelId, data), arrayOf("Messaging"))
    }

    /**
     * The spec the UpstreamManager enqueues: a run with network, after the ones already queued.
     */
    object Options : AppendTask() {
        override val networkType = NetworkType.CONNECTED
        override val taskClass = UpstreamSenderTask::class
    }
}
