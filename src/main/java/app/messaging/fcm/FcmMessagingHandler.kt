package app.messaging.fcm

import app.messaging.store.MessageWrapper
import app.messaging.store.UpstreamManager
import app.task.MoshiProvider
import com.jakewharton.rxrelay2.PublishRelay
import com.squareup.moshi.JsonAdapter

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
     * Ack and error events are keyed by parcel or message id.
     */
    val events: PublishRelay<MessageEvent> = PublishRelay.create<MessageEvent>()

    /**
     * Both adapters are built on first use and then reused.
     */
    val parcelAdapter: JsonAdapter<MessageWrapper> by lazy { moshi.adapter(MessageWrapper::class.java) }
    val anyAdapter: JsonAdapter<Any> by lazy { moshi.adapter(Any::class.java) }
}
