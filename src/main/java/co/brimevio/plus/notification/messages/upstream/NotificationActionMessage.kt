package co.brimevio.plus.notification.messages.upstream

import app.util.TimeAtMillis
import app.util.TimeSpan
import co.brimevio.plus.messaging.UpstreamMessage
import com.squareup.moshi.Json

/**
 * The user's action on a notification: a click (with the button's id for a button) or a dismissal.
 */
class NotificationActionMessage(
        @Json(name = "message_id") val messageId: String,
        @Json(name = "action") val action: ActionType,
        @Json(name = "button_id") val buttonId: String?,
        @TimeAtMillis @Json(name = "publish_time") val publishTime: TimeSpan?
) : UpstreamMessage(2) {
    enum class ActionType {
        @Json(name = "clicked") CLICKED,
        @Json(name = "dismissed") DISMISSED
    }
}
