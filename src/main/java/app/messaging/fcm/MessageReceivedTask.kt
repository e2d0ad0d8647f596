/*
 * Turns one incoming FCM data message into a parcel and hands that parcel's messages to the
 * inbound post office. The flat string map is reshaped in stages: numbered payload keys are parsed
 * as JSON, typed messages are folded under one payload key, and a message id is added when absent.
 * The result is then serialized and read back by the parcel adapter. Parse failures are logged and
 * the message is dropped.
 */
package app.messaging.fcm

import app.log.Logger
import app.util.IdGenerator
import co.brimevio.plus.messaging.ParcelParseException
import com.google.firebase.messaging.RemoteMessage
import java.util.regex.Pattern

internal class MessageReceivedTask(val messaging: FcmDependencies, val message: RemoteMessage) : () -> Unit {

    override fun invoke() {
        val fcm = messaging.fcmMessaging

        val data = message.data

        val fcmId = message.messageId

        val sentTime = message.sentTime

        val deliveryMode = message.priority

        val anyAdapter = fcm.anyAdapter
        // Values under keys such as "t12" hold JSON text; they are parsed, and the raw string is
        // kept when parsing yields null or fails.
        val jsonPayloadPattern =
            Pattern.compile("t[0-9]+")
        // A parse failure or a null result keeps the original string, so "t3" mapped to {"a":1}
        // becomes a map while "t3" mapped to oops stays as text.
        val formattedData = data.mapValues { (key, value) ->
            if (jsonPayloadPattern.matcher(key).matches()) {
                try {
                    anyAdapter.fromJson(value)
                } catch (e: Exception) {
                    null
                } ?: value
            } else value
        }

        // When a type key exists, t-numbered keys and message_id pass through, type is dropped,
        // and every other key goes into one map stored under "t" plus the type value. For example,
        // {type=5, foo="1", message_id=x} becomes {message_id=x, t5={foo=1.0}}, since Moshi reads
        // JSON numbers as Double.
        val reformattedData: Map<String, Any?> =
            if (formattedData.keys.contains("type")) {
                val messagePayload = hashMapOf<String, Any?>()
                val newPayload = hashMapOf<String, Any?>()
                for (m in formattedData) {
                    val oldKey = m.key
                    var value = m.value
                    val newKey = when {
                        jsonPayloadPattern.matcher(oldKey).matches() -> oldKey
                        oldKey == "message_id" -> oldKey
                        oldKey == "type" -> oldKey
                        else -> {
                            if (value is String) {
                                try {
                                    // A null result makes !! throw, and the empty catch then
                                    // leaves the string as it was.
                                    value = anyAdapter.fromJson(value)!!
                                } catch (e: Exception) {
                                }
                            }
                            messagePayload[m.key] = value
                            null
                        }
                    }
                    if (newKey != null && newKey != "type") {
                        newPayload[newKey] = value
                    }
                }
                newPayload["t${formattedData["type"]}"] = messagePayload
                newPayload
            } else {
                formattedData
            }

        val messageId = "FCMID_$fcmId"

        // If the new message does not have a message_id field, add a new one
        val parsableData: Map<String, Any?> =
            if (reformattedData.containsKey("message_id")) {
                reformattedData
            } else {
                HashMap(reformattedData).apply {
                    put("message_id", messageId ?: IdGenerator.generateString(12))
                }
            }

        // Serialized back to JSON so the parcel adapter can read the reshaped map as a
        // DownstreamMessageWrapper.
        val parcelPayload = fcm.anyAdapter.toJson(parsableData)
        Logger.debug("Messaging", "FCM",
            "FCM Parcel Received",
            fields = arrayOf(
                "Parcel" to parcelPayload,
                "Priority" to deliveryMode,
                "Sent Time" to sentTime,
                "FCM Id" to fcmId
            )
        )
        // The !! turns a null parse into a NullPointerException. Both caught cases log and leave
        // parcel null, so nothing is delivered; any other exception propagates.
        val parcel = try {
            fcm.parcelAdapter.fromJson(parcelPayload)!!
        } catch (e: ParcelParseException) {
            Logger.error("Messaging", "FCM", "Could not parse received downstream parcel",
                throwable = e,
                fields = arrayOf(
                    "Courier" to "FCM",
                    "Parcel" to parcelPayload
                )
            )
            null
        } catch (e: NullPointerException) {
            Logger.error("Messaging", "FCM", "Downstream Parcel parsing returned null",
                throwable = e,
                fields = arrayOf(
                    "Courier" to "FCM",
                    "Message" to parcelPayload
                )
            )
            null
        }
        // Each message goes to incomingMessages in parcel order.
        parcel?.messages?.forEach {
            fcm.fcmInboundCourier.postOffice.incomingMessages.accept(it)
        }
    }
}
