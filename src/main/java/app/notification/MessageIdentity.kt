package app.notification

/**
 * Only id is readable from an instance; text and icon are constructor-only.
 */
class MessageIdentity(
        val id: String,
        text: String?,
        icon: String?
)
