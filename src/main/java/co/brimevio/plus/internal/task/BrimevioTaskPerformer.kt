package co.brimevio.plus.internal.task

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.task.worker.ErrorLogger
import app.task.worker.FailureMapper
import app.task.worker.IdentityMapper
import app.task.worker.ResultLogger
import app.task.worker.RetryMapper
import app.task.worker.RetryResultMapper
import app.task.worker.TaskCallable
import app.task.worker.TaskPerformer
import app.task.worker.TaskScheduler
import io.reactivex.Single

/**
 * The worker of every SDK task: creates the [TaskPerformer] named in its input and runs it. An
 * error in the task asks for a retry; a performer that cannot be created fails.
 */
class BrimevioTaskPerformer(context: Context, val workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): Result {
        val input = workerParameters.inputData
        val taskName = input.getString(TaskScheduler.TASK_CLASS_KEY) ?: ""
        val task = try {
            Class.forName(taskName).getDeclaredConstructor().newInstance() as TaskPerformer
        } catch (e: Exception) {
            ErrorLogger(taskName).accept(e)
            return FailureMapper.apply(e)
        }
        return Single.fromCallable(TaskCallable(this, taskName, task, input))
            .flatMap(IdentityMapper)
            .doOnError(ErrorLogger(taskName))
            .onErrorReturn(RetryMapper)
            .map(RetryResultMapper(this, task))
            .doOnSuccess(ResultLogger(this, taskName))
            .blockingGet()
    }
}
