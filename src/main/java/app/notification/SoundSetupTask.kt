/*
 * Adds vibration to a notification. When the ringer is normal, the message has a sound and custom
 * sound is enabled, it also plays that sound before passing the notification on. The player and
 * the stop timer share one SoundSource and MediaPlayer.
 */
package app.notification

import android.app.Notification
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import app.util.milliseconds
import app.util.seconds
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

internal class SoundSetupTask(
    private val context: NotificationContext,
    private val notification: Notification
) : Callable<Single<Notification>> {
    override fun call(): Single<Notification> {
        val am = context.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val ringerMode = am.ringerMode

        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE)
            notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
        else if (ringerMode == AudioManager.RINGER_MODE_NORMAL &&
                 context.message.hasSound() &&
                 context.appState.isCustomSoundEnabled()) {

            notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE

            val soundUri = context.message.soundUrl!!
            // A negative configured value, including the -1 default, counts as unset. For example,
            // -1 falls back to 5 seconds, while 3000 gives 3000 ms.
            val maxDurationMillis = context.config
                .getLong("notif_max_sound_duration", -1L)
                .takeIf { it >= 0L }
            val soundDuration =
                maxDurationMillis?.let { it.milliseconds } ?:
                    5L.seconds
            val soundSource =
                SoundSource(soundUri, soundDuration)

            val soundMediaPlayer = MediaPlayer()

            val soundPlayerSubscriber =
                SoundPlayerSubscriber(soundSource, soundMediaPlayer)
            val soundStopTimer =
                SoundStopTimer(soundSource, soundMediaPlayer)

            // The Single emits the notification only after the playback Completable completes, and
            // the stop timer runs on completion. A playback error propagates instead of the
            // notification.
            return Completable.create(soundPlayerSubscriber)
                .doOnComplete(soundStopTimer)
                // Return the notification itself
                .toSingleDefault(notification)
        }
        // Other ringer modes, and normal mode without a usable sound, emit the notification at
        // once.
        return Single.just(notification)
    }
}
