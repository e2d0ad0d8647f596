package app.notification

import com.squareup.moshi.Json

/**
 * The keys for representing receiver actions at certain steps during notification processing
 */
internal enum class NotificationKey {
    /**
     * The annotated strings differ from the constant names, for example dl_sound for
     * SOUND_DOWNLOAD. Editing a string changes that key's name; renaming a constant does not.
     */
    @Json(name = "create_builder") CREATE_BUILDER,
    /**
     * SoundDownloadMapper passes this key to runStep for the sound step.
     */
    @Json(name = "dl_sound") SOUND_DOWNLOAD,
    @Json(name = "action_intent") ACTION_INTENT,
    @Json(name = "dismiss_intent") DISMISS_INTENT,
    @Json(name = "sm_icon") SMALL_ICON,
    @Json(name = "icon") ICON,
    @Json(name = "image") IMAGE,
    @Json(name = "channel_id") CHANNEL_ID,
    @Json(name = "led") LED,
    @Json(name = "sound") SOUND,
    @Json(name = "bg_img") BACKGROUND_IMAGE,
    @Json(name = "ticker") TICKER,
    @Json(name = "auto_cancel") AUTO_CANCEL,
    @Json(name = "ongoing") ON_GOING,
    @Json(name = "dg_icon") DIALOG_ICON,
    @Json(name = "buttons") BUTTONS,
    @Json(name = "style") STYLE,
    @Json(name = "priority") PRIORITY,
    @Json(name = "content") CONTENT,
    @Json(name = "big_content") BIG_CONTENT,
    @Json(name = "badge") BADGE,
    @Json(name = "finalize") FINALIZE,
    @Json(name = "unknown") UNKNOWN
}
