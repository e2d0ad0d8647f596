package co.brimevio.plus.notification.messages.upstream

import co.brimevio.plus.messaging.UpstreamMessage
import com.squareup.moshi.Json

/**
 * The outcome of a notification message: its publish status and the build steps' attempts and errors.
 */
class NotificationReportMessage(
        @Json(name = "message_id") val messageId: String,
        @Json(name = "status") val status: Int,
        @Json(name = "step_errors") val stepErrors: Map<*, Int>?,
        @Json(name = "errors") val errors: Map<*, Int>?,
        @Json(name = "error_events") val errorEvents: List<*>?,
        @Json(name = "report_id") val reportIdentifier: String
) : UpstreamMessage(3)
