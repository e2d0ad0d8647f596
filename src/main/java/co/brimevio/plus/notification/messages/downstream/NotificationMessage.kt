/*
 * Maps a pushed notification's JSON keys to typed fields and adds checks on its LED and sound
 * values. Factory hands MessageParser the number 1 and a way to build
 * NotificationMessageJsonAdapter from a Moshi. NotificationInitializer passes that Factory to the
 * upstream manager to receive these messages.
 */
package co.brimevio.plus.notification.messages.downstream

import app.messaging.store.MessageParser
import app.util.IdGenerator
import com.squareup.moshi.Json
import java.util.Date

/**
 * A notification pushed to the app. Only message_id is required; notif_id is drawn once and then
 * kept, so the message can be written to an intent and read back for the same notification.
 */
data class NotificationMessage(
        @Json(name = "message_id") val id: String,
        @Json(name = "notif_id") val notificationId: Int = IdGenerator.generateId(),
        @Json(name = "title") val title: String? = null,
        @Json(name = "content") val content: String? = null,
        @Json(name = "def_title") val defaultTitle: String? = null,
        @Json(name = "def_content") val defaultText: String? = null,
        @Json(name = "big_title") val bigTitle: String? = null,
        @Json(name = "big_content") val bigContent: String? = null,
        @Json(name = "summary") val summary: String? = null,
        @Json(name = "image") val imageUrl: String? = null,
        @Json(name = "big_icon") val bigIconUrl: String? = null,
        @Json(name = "icon") val iconUrl: String? = null,
        @Json(name = "sm_icon") val smallIcon: String? = null,
        @Json(name = "ticker") val ticker: String? = null,
        @Json(name = "ongoing") val ongoing: Boolean = false,
        @Json(name = "channel_id") val notifChannelId: String? = null,
        @Json(name = "led") val ledColor: String? = null,
        @Json(name = "led_on") val ledOnTime: Int = 1000,
        @Json(name = "led_off") val ledOffTime: Int = 1000,
        @Json(name = "sound") val soundUrl: String? = null,
        @Json(name = "color") val color: String? = null,
        @Json(name = "priority") val priority: Int? = null,
        @Json(name = "badge") val badgeCount: Int? = null,
        @Json(name = "buttons") val buttons: List<NotificationButton> = emptyList(),
        @Json(name = "action") val action: Any? = null,
        @Json(name = "tag") val tag: String? = null,
        @Json(name = "category") val category: String? = null,
        @Json(name = "extras") val extras: Map<String, Any>? = null,
        @Json(name = "version") val versionCode: Long? = null,
        @Json(name = "scheduled_time") val scheduledTime: Date? = null
) {
    // True for any non-blank ledColor, even one hasValidLed rejects: "red" passes here but fails
    // there.
    fun hasLedColor() = !ledColor.isNullOrBlank()

    // Valid only when the whole string parses as a Double: "16711680" and "1.5" pass, while
    // "#FF0000" gives null and fails. A null ledColor also fails.
    fun hasValidLed() = ledColor?.toDoubleOrNull() != null

    // A null soundUrl, or a whitespace-only one such as "  ", means no sound.
    fun hasSound() = !soundUrl.isNullOrBlank()

    // The lambda builds a fresh adapter from whichever Moshi MessageParser supplies; the 1 is
    // passed on as is.
    class Factory : MessageParser<NotificationMessage>(1, { NotificationMessageJsonAdapter(it) })
}
