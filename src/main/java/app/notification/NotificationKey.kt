package app.notification

/**
 * The keys for representing receiver actions at certain steps during notification processing
 */
internal enum class NotificationKey {
    /**
     * The annotated strings differ from the constant names, for example dl_sound for
     * SOUND_DOWNLOAD. Editing a string changes that key's name; renaming a constant does not.
     */
    @r.e.a.n_2(name = "create_builder") CREATE_BUILDER,
    /**
     * SoundDownloadMapper passes this key to runAction for the sound step.
     */
    @r.e.a.n_2(name = "dl_sound") SOUND_DOWNLOAD,
    @r.e.a.n_2(name = "action_intent") ACTION_INTENT,
    @r.e.a.n_2(name = "dismiss_intent") DISMISS_INTENT,
    @r.e.a.n_2(name = "sm_icon") SMALL_ICON,
    @r.e.a.n_2(name = "icon") ICON,
    @r.e.a.n_2(name = "image") IMAGE,
    @r.e.a.n_2(name = "channel_id") CHANNEL_ID,
    @r.e.a.n_2(name = "led") LED,
    @r.e.a.n_2(name = "sound") SOUND,
    @r.e.a.n_2(name = "bg_img") BACKGROUND_IMAGE,
    @r.e.a.n_2(name = "ticker") TICKER,
    @r.e.a.n_2(name = "auto_cancel") AUTO_CANCEL,
    @r.e.a.n_2(name = "ongoing") ON_GOING,
    @r.e.a.n_2(name = "dg_icon") DIALOG_ICON,
    @r.e.a.n_2(name = "buttons") BUTTONS,
    @r.e.a.n_2(name = "style") STYLE,
    @r.e.a.n_2(name = "priority") PRIORITY,
    @r.e.a.n_2(name = "content") CONTENT,
    @r.e.a.n_2(name = "big_content") BIG_CONTENT,
    @r.e.a.n_2(name = "badge") BADGE,
    @r.e.a.n_2(name = "finalize") FINALIZE,
    @r.e.a.n_2(name = "unknown") UNKNOWN
}
