package app.task.worker

import co.brimevio.plus.internal.task.BrimevioTaskPerformer
import androidx.work.Data
import androidx.work.ListenableWorker
import io.reactivex.Single
import app.log.Logger
import java.util.concurrent.Callable

/**
 * A callable useful to perform a task represented by [TaskPerformer].
 * The result of the [call] function is what the [TaskPerformer.perform] gives us.
 */
class TaskCallable(val performer: BrimevioTaskPerformer,
                   val taskName: String,
                   val task: TaskPerformer,
                   val input: Data): Callable<Single<ListenableWorker.Result>> {
    override fun call(): Single<ListenableWorker.Result> {
        // runAttemptCount starts at zero, so one is added to log the first attempt as 1.
        Logger.trace("Task", "Task $taskName started",
                "Work Id" to performer.workerParameters.id.toString(),
                "Attempt" to (performer.workerParameters.runAttemptCount + 1))
        // Whatever perform returns is passed back as is; exceptions reach the
        // caller of call.
        return task.perform(input)
    }
}
