package app.notification

/**
 * Only items is a property; every other argument is constructor-only.
 */
class NotificationData(
        messageId: String,
        extra1: String?,
        extra2: String?,
        extra3: String?,
        extra4: String?,
        extra5: String?,
        extra6: String?,
        extra7: String?,
        extra8: String?,
        extras: Map<String, Any>?,
        val items: List<MessageIdentity>?
)
