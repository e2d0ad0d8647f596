package app.notification

/**
 * Only buttons is a property; every other argument is constructor-only.
 */
class NotificationData(
        messageId: String,
        title: String?,
        content: String?,
        defaultTitle: String?,
        defaultText: String?,
        tag: String?,
        sound: String?,
        color: String?,
        category: String?,
        extras: Map<String, Any>?,
        val buttons: List<MessageIdentity>?
)
