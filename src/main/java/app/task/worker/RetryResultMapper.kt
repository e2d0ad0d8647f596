package app.task.worker

import androidx.work.ListenableWorker
import co.brimevio.plus.internal.task.BrimevioTaskPerformer
import io.reactivex.functions.Function

/**
 * A function mapper that maps a [ListenableWorker.Result]
 * to another result. The mapping done by this function mapper does not change the type of
 * the [ListenableWorker.Result], unless the max retries is reached.
 * If the max retries value was reached then the method [TaskPerformer.onMaximumRetriesReached]
 * is called and a [ListenableWorker.Result.Failure] is returned.
 */
internal class RetryResultMapper(val performer: BrimevioTaskPerformer, val task: TaskPerformer) : Function<ListenableWorker.Result, ListenableWorker.Result> {
    override fun apply(result: ListenableWorker.Result): ListenableWorker.Result {
        var mappedResult = result
        // Only Retry results change, and only when the input data holds %max_attempts_count; the
        // -1 default marks it absent.
        if (mappedResult == ListenableWorker.Result.Retry() && performer.workerParameters.inputData.getInt(TaskScheduler.MAX_ATTEMPTS_KEY, -1) != -1) {
            // runAttemptCount is zero-based; with a limit of 3, run count 1 gives 1 + 2 >= 3, so
            // that retry becomes Failure.
            if (performer.workerParameters.runAttemptCount + 2 >= performer.workerParameters.inputData.getInt(TaskScheduler.MAX_ATTEMPTS_KEY, -1)) {
                task.onMaximumRetriesReached(performer.workerParameters.inputData)
                mappedResult = ListenableWorker.Result.Failure()
            }
        }
        return mappedResult
    }
}
