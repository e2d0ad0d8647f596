package app.messaging.fcm

/**
 * What FCM reported for one sent message, keyed by its id; [detail] is unread.
 */
open class MessageEvent(val messageId: String, val detail: Any?)

class ParcelAckEvent(parcelId: String) : MessageEvent(parcelId, null)
