package app.task.worker

import androidx.work.ListenableWorker
import io.reactivex.functions.Function

/**
 * A function mapper that returns a retry [ListenableWorker.Result].
 */
internal object RetryMapper : Function<Throwable, ListenableWorker.Result> {
    override fun apply(error: Throwable): ListenableWorker.Result {
        // Every throwable, whatever its type, becomes Retry, so WorkManager reschedules the work.
        return ListenableWorker.Result.Retry()
    }
}
