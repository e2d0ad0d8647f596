package app.notification

/**
 * Only id is readable from an instance; extra1 and extra2 are constructor-only.
 */
class MessageIdentity(
        val id: String,
        extra1: String?,
        extra2: String?
)
