package app.notification

import android.media.MediaPlayer
import app.util.TimeSpan
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.IOException

/**
 * A sound to play from [url], stopped after [maxDuration] at the latest.
 */
internal class SoundSource(val url: String, val maxDuration: TimeSpan)

/**
 * Prepares the player on the sound and starts it; completes once it plays.
 */
internal class SoundPlayerSubscriber(private val source: SoundSource, private val mediaPlayer: MediaPlayer) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        mediaPlayer.setDataSource(source.url)
        mediaPlayer.setOnPreparedListener {
            it.start()
            emitter.onComplete()
        }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            emitter.tryOnError(IOException("Playing the notification sound failed: $what/$extra"))
        }
        mediaPlayer.prepareAsync()
    }
}
