/*
 * A notification button read from JSON: a required id, with optional text, icon and an untyped
 * action.
 */
package co.brimevio.plus.notification.messages.downstream

import com.squareup.moshi.Json

data class NotificationButton(
        @Json(name = "id") val id: String,
        @Json(name = "text") val text: String? = null,
        @Json(name = "icon") val icon: String? = null,
        @Json(name = "action") val action: Any? = null
)
