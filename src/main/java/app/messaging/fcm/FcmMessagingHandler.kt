/*
 * Sends upstream FCM messages and reports each outcome as an Rx Completable. send builds a
 * RemoteMessage; subscribing fires it and waits on the shared events relay for the first event
 * with the same id, which the ack and failure tasks publish. An ErrorEvent becomes the
 * Completable's error, and an ack completes it.
 */
package app.messaging.fcm

import app.core.PostOfficeHolder
import app.lib.core.messaging.fcm.FcmServiceManager
import app.messaging.store.DownstreamMessageWrapper
import app.messaging.store.UpstreamManager
import app.task.MoshiProvider
import com.google.firebase.messaging.RemoteMessage
import com.jakewharton.rxrelay2.PublishRelay
import com.squareup.moshi.JsonAdapter
import io.reactivex.Completable

/**
 * Manages interactions with [FcmServiceManager].
 */
class FcmMessagingHandler(
    val postOffice: UpstreamManager,
    val moshi: MoshiProvider,
    val fcmInboundCourier: PostOfficeHolder,
    val fcmServiceManager: FcmServiceManager
) {
    /**
     * A PublishRelay keeps no history, so an event published while no matching send is subscribed
     * is lost.
     */
    val events: PublishRelay<MessageEvent> = PublishRelay.create<MessageEvent>()

    val parcelAdapter: JsonAdapter<DownstreamMessageWrapper> by lazy { moshi.adapterFor(DownstreamMessageWrapper::class.java) }
    val anyAdapter: JsonAdapter<Any> by lazy { moshi.adapterFor(Any::class.java) }

    /**
     * Sends the parcel [data] under [parcelId] on subscribe; completes on its ack, fails on its error.
     */
    fun send(parcelId: String, data: Map<String, String>): Completable {
        val message = RemoteMessage.Builder(fcmServiceManager.upstreamAddress)
            .setMessageId(parcelId).setData(data).build()
        // Each subscription sends the message again, and take(1) ends the wait at the first
        // matching ack or error.
        return events.filter(MessageIdPredicate(message)).take(1).doOnNext(ErrorRethrower)
            .doOnSubscribe(RemoteMessageSender(this, message)).ignoreElements()
    }
}
