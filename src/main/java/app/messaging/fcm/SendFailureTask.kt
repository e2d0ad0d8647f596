/*
 * Handles a failed FCM send for one parcel. A null error becomes an unknown-send exception, and an
 * FCM size error becomes ParcelTooBigException. The parcel's in-flight messages are then found.
 * Either the parcel is split into two pending halves with a flush a second later, or its messages
 * go back to pending with their retry count raised and a back-off retry scheduled. Every path ends
 * by publishing an ErrorEvent, which fails the matching send.
 */
package app.messaging.fcm

import app.log.Logger
import app.messaging.store.BackOffRescheduler
import app.messaging.store.FlushTrigger
import app.messaging.store.ParcelSplitReporter
import app.messaging.store.ParcelFailureReporter
import app.util.IdGenerator
import app.util.Scheduler
import app.util.milliseconds
import app.util.seconds
import co.brimevio.plus.messaging.ParcelSendingException
import co.brimevio.plus.messaging.ParcelTooBigException
import co.brimevio.plus.messaging.UpstreamMessageState
import co.brimevio.plus.messaging.fcm.FcmUnknownMessageSendException
import com.google.firebase.messaging.SendException
import kotlin.math.pow

internal class SendFailureTask(val messaging: FcmDependencies, val parcelId: String, val error: Exception?) : () -> Unit {
    override fun invoke() {
        val fcm = messaging.fcmMessaging
        var error = error ?: FcmUnknownMessageSendException("Sending message failed for unknown reason")
        // Error code 2 means parcel was too large.
        if ((error as? SendException)?.errorCode == SendException.ERROR_SIZE) {
            error = ParcelTooBigException("FCM message is too big, unable to send", error)
        }

        val postOffice = fcm.postOffice

        val possiblyFailedMessages = postOffice.messageStore.mergeAllMessages()
            .filter { it.state is UpstreamMessageState.InFlight }
        val affectedMessages = possiblyFailedMessages
            .filter {
                (it.state as? UpstreamMessageState.InFlight)?.parcelId == parcelId
            }
        // The hex field after the first '#' gives the original message count: "ab#1f" yields 31,
        // while a missing field or non-hex text yields -1.
        val originalMessageCount = try {
            parcelId.split("#")[1].toInt(16)
        } catch (e: Exception) {
            -1
        }

        when (error) {
            is ParcelTooBigException -> run {
                // With no matching messages this branch only logs, then continues to the split
                // code with an empty list.
                if (affectedMessages.isEmpty()) {
                    Logger.error("Messaging", ParcelSendingException("Parcel is too big error received for parcel that does not exist", error),
                        fields = arrayOf(
                            "Original Message Count" to originalMessageCount
                        )
                    )
                } else {
                    // A positive parsed count takes precedence over the live count, so "x#1"
                    // counts as a one-message parcel even if several messages match. A single
                    // message is released without being split.
                    val originalParcelMsgCount = if (originalMessageCount > 0) originalMessageCount else null
                    if ((originalParcelMsgCount ?: affectedMessages.size) == 1) {
                        val message = "Parcel is too big for courier FCM but cannot be split any further"
                        Logger.error("Messaging", ParcelSendingException(message, error),
                            fields = arrayOf(
                                "Courier" to "FCM",
                                "Parcel Id" to parcelId,
                                "Original Message Count" to originalMessageCount,
                                "Message Type" to affectedMessages[0].message.type,
                                "Message Size" to affectedMessages[0].size
                            )
                        )
                        affectedMessages.forEach {
                            it.release()
                        }
                        // This leaves only the run block, so the ErrorEvent below is still
                        // published.
                        return@run
                    }
                }

                val id = IdGenerator.generateString(5)
                val firstHalfState = UpstreamMessageState.Pending("$id-1")
                val secondHalfState = UpstreamMessageState.Pending("$id-2")

                // The first half gets the extra message: 5 messages give a split point of 3.0, so
                // indices 0-2 go to "-1" and 3-4 go to "-2".
                val splitPoint = Math.ceil(affectedMessages.size / 2.0)
                affectedMessages.forEachIndexed { index, it ->
                    if (index < splitPoint) {
                        it.updateState(firstHalfState)
                    } else {
                        it.updateState(secondHalfState)
                    }
                }

                Logger.debug("Messaging", "Splitting large parcel in to two smaller parcels",
                    fields = arrayOf(
                        "Original Parcel Id" to parcelId,
                        "Message Count" to affectedMessages.size,
                        "Original Message Count" to originalMessageCount
                    ),
                    aggregateId = "parcel-split",
                    sampleRate = 500L.milliseconds,
                    aggregator = ParcelSplitReporter
                )
                // No send happens here; only FlushTrigger on the post office is scheduled, one
                // second out.
                val initialDelay = 1L.seconds
                Scheduler.schedule(
                    "parcel-too-big-retry",
                    initialDelay,
                    FlushTrigger(postOffice)
                )
            }
            else -> {
                // Log entries with the same error message share an aggregate id built from that
                // message's hash.
                Logger.warn("Messaging", "Parcel sending failed with FCM",
                    throwable = error,
                    fields = arrayOf(
                        "Id" to parcelId,
                        "Message Count" to affectedMessages.size,
                        "Original Message Count" to originalMessageCount
                    ),
                    aggregateId = "send-fail-FCM-${error.message?.hashCode()}",
                    sampleRate = 500L.milliseconds,
                    aggregator = ParcelFailureReporter("FCM")
                )

                val newState = UpstreamMessageState.Pending()
                affectedMessages.forEach {
                    it.incrementRetries("FCM")
                    it.updateState(newState, setDirty = true)
                }

                // Each message's wait is 2^(retries+2), so an FCM retry count of 1 gives 8. Only
                // the first message's value is used, and it is 4 when no message matched.
                val waitTimes = affectedMessages.map {
                    2.0.pow((it.retries["FCM"] ?: 0).toDouble() + 2).toLong()
                }
                val initialWait = waitTimes.firstOrNull() ?: 4L
                val initialDelay = 1L.seconds
                Scheduler.scheduleRetry(
                    "parcel-fail-retry",
                    initialWait,
                    initialDelay,
                    BackOffRescheduler(postOffice, initialWait)
                )
            }
        }

        // This is published after the state changes and carries the normalized error, which the
        // waiting send rethrows.
        fcm.events.accept(ErrorEvent(parcelId, error))
    }
}
