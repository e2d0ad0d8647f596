package app.task.worker

import androidx.work.ListenableWorker
import io.reactivex.functions.Function

/**
 * A function mapper that returns a failure [ListenableWorker.Result].
 */
internal object FailureMapper : Function<Throwable, ListenableWorker.Result> {
    override fun apply(error: Throwable): ListenableWorker.Result {
        // Every throwable, whatever its type, becomes Failure, so no retry follows.
        return ListenableWorker.Result.Failure()
    }
}
