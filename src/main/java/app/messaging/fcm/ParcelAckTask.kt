/*
 * Handles an FCM ack for one parcel. Every message in flight under that parcel id is marked Sent
 * via FCM, without setting dirty, and released. A ParcelAckEvent is then published, which lets the
 * waiting send complete.
 */
package app.messaging.fcm

import app.log.Logger
import app.messaging.store.ParcelAckReporter
import co.brimevio.plus.messaging.UpstreamMessageState
import java.util.concurrent.TimeUnit

internal class ParcelAckTask(val messaging: FcmDependencies, val parcelId: String) : () -> Unit {
    override fun invoke() {
        val fcm = messaging.fcmMessaging

        val associatedMessages = fcm.postOffice.messageStore.mergeAllMessages()
            .filter {
                (it.state as? UpstreamMessageState.InFlight)?.parcelId == parcelId
            }

        // ParcelAckReporter aggregates these log entries under one id with a one-second sample
        // rate.
        Logger.debug("Messaging", "Parcel successfully sent",
            fields = arrayOf(
                "Id" to parcelId,
                "Message Count" to associatedMessages.size
            ),
            aggregateId = "parcel-ack",
            sampleRate = 1L,
            sampleRateUnit = TimeUnit.SECONDS,
            aggregator = ParcelAckReporter
        )

        val newState = UpstreamMessageState.Sent(parcelId, "FCM")
        associatedMessages.forEach {
            it.updateState(newState, setDirty = false)
            it.release()
        }

        fcm.events.accept(ParcelAckEvent(parcelId))
    }
}
