package app.notification

import android.app.Notification
import android.content.Context
import android.media.AudioManager
import android.os.Build

internal class ChannelSetupAction(
    private val steps: NotificationBuildSteps,
    private val builder: Notification.Builder
) : () -> Unit {
    /**
     * Picks one channel per message on API 26 and above, creating it when needed; on older
     * versions no channel is set.
     */
    override fun invoke() {
        steps.run {
            // Set notification channel if Oreo+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The ringer mode is read at build time; the message plays its own sound only in
                // RINGER_MODE_NORMAL.
                val am = context.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val ringerMode = am.ringerMode

                // Check if the message provided a channel, if so, use that
                val customChannelId = context.message.notifChannelId
                // A channel named by the message wins outright, and this code creates no channel
                // for it.
                if (!customChannelId.isNullOrBlank())
                    builder.setChannelId(context.message.notifChannelId)

                // If the message plays its own sound in normal ringer mode, use a silent channel per LED color
                else if (context.message.hasLedColor() &&
                         context.message.hasSound() &&
                         context.appState.isCustomSoundEnabled() &&
                         ringerMode == AudioManager.RINGER_MODE_NORMAL) {

                    // The LED color is part of the channel id because a channel's light cannot
                    // change once the channel is created, so each color needs its own channel.
                    builder.setChannelId("__brimevio_notif_silent_channel_id" + context.message.ledColor)
                    context.createNotificationChannel(
                        "__brimevio_notif_silent_channel_id" + context.message.ledColor,
                        "Alternative Channel",
                        true,
                        context.message.ledColor?.toDouble()?.toInt()
                    )
                }
                // If the message plays its own sound and has no LED color, use the silent channel
                else if (context.message.hasSound() &&
                         context.appState.isCustomSoundEnabled() &&
                         ringerMode == AudioManager.RINGER_MODE_NORMAL &&
                         !context.message.hasLedColor()) {
                    builder.setChannelId("__brimevio_notif_silent_channel_id")
                    context.createNotificationChannel(
                        "__brimevio_notif_silent_channel_id",
                        "Alternative Channel",
                        true,
                        0
                    )
                }
                // Otherwise use default channel
                else if ((context.message.hasSound() &&
                          context.appState.isCustomSoundEnabled() &&
                          ringerMode == AudioManager.RINGER_MODE_NORMAL) ||
                         !context.message.hasLedColor()) {

                    // Given the earlier branches, this point is reached only when no custom sound
                    // plays and the message has no LED color.
                    if ((!context.message.hasSound() ||
                         !context.appState.isCustomSoundEnabled() ||
                         ringerMode != AudioManager.RINGER_MODE_NORMAL) &&
                        !context.message.hasLedColor()) {
                        // Only use default channel if message has no LED color
                        builder.setChannelId("__brimevio_notif_channel_id")
                        context.createNotificationChannel(
                            "__brimevio_notif_channel_id",
                            "Default Channel",
                            false,
                            0
                        )
                    }
                }
                else {
                    // Otherwise use a default channel per LED color
                    builder.setChannelId("__brimevio_notif_channel_id" + context.message.ledColor)
                    // Reached when the message has an LED color but plays no custom sound; each
                    // color gets its own default channel.
                    context.createNotificationChannel(
                        "__brimevio_notif_channel_id" + context.message.ledColor,
                        "Default Channel",
                        false,
                        context.message.ledColor?.toDouble()?.toInt()
                    )
                }
            }
        }
    }
}
