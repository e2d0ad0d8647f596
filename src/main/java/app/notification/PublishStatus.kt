/*
 * Publish outcomes; statusCode is the number sent in notification reports, so the codes must stay
 * stable.
 */
package app.notification

enum class PublishStatus(val statusCode: Int) {
    PUBLISHED(0x1),
    FAILED(0x2),
    APP_DISABLED(0x3),
    SYSTEM_DISABLED(0x4),
    BRIMEVIO_DISABLED(0x5),
    PARSE_FAILED(0x6),
    NOT_PUBLISHED_OTK(0x7),
    NOT_PUBLISHED_UPDATE(0x8),
    EXPIRED(0x9)
}
