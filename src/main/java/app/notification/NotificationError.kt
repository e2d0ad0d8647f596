/*
 * Error kinds counted per message; the Moshi @Json names are the serialized values, so renaming
 * them changes what gets reported.
 */
package app.notification

import com.squareup.moshi.Json

internal enum class NotificationError {
    @Json(name = "ic_not_exist")
    ICON_NOT_EXIST,
    @Json(name = "btn_ic_not_exist")
    BUTTON_ICON_NOT_EXIST,
    @Json(name = "led_format")
    LED_WRONG_FORMAT,
    @Json(name = "bad_action")
    BAD_ACTION,
    @Json(name = "bad_btn_action")
    BAD_BUTTON_ACTION
}
