package app.notification

import android.media.MediaPlayer

import app.util.rx.RxUtils
import io.reactivex.Completable
import io.reactivex.functions.Action

import java.util.concurrent.TimeUnit

import n.a.a.init.Schedulers

/**
 * Stops the media player if it is still playing once the maximum sound duration has passed
 */
internal class SoundStopTimer(
        val soundSource: SoundSource,
        val mediaPlayer: MediaPlayer
) : Action {
    override fun run() {
        RxUtils.subscribeCompletable(
                Completable.timer(
                        soundSource.maxDuration.toMillis(),
                        TimeUnit.MILLISECONDS,
                        Schedulers.cpuThread),
                arrayOf("Notification")) {
            // Checking isPlaying first means a player that already finished or was stopped is left
            // alone.
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
        }
    }
}
