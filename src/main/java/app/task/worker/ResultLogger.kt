package app.task.worker

import androidx.work.ListenableWorker
import co.brimevio.plus.internal.task.BrimevioTaskPerformer
import io.reactivex.functions.Consumer
import app.log.Logger

/**
 * A consumer (so just a function without a return value) that takes a [ListenableWorker.Result]
 * and logs it.
 */
internal class ResultLogger(val performer: BrimevioTaskPerformer, val taskName: String) : Consumer<ListenableWorker.Result> {
    override fun accept(result: ListenableWorker.Result) {
        // Matching is by type, so a result outside these three kinds logs as Unknown instead of
        // throwing.
        val resultName = when (result) {
            is ListenableWorker.Result.Retry -> "Retry"
            is ListenableWorker.Result.Failure -> "Failure"
            is ListenableWorker.Result.Success -> "Success"
            else -> "Unknown"
        }
        // The work id lets this entry be paired with the start entry from TaskCallable.
        Logger.trace("Task", "Task $taskName finished with result $resultName", "Id" to performer.workerParameters.id.toString())
    }
}
