/*
 * Turns a BaseTask into a WorkManager request. The input holds the caller's values plus the task
 * class name and retry limit, while network constraints, backoff and tag come from the task. The
 * work is enqueued under a unique name: the tag, or else the class name. Periodic tasks are
 * skipped while an unfinished instance exists. One-time tasks replace existing work unless an
 * AppendTask gives its own policy. cancelTask uses the same name.
 */
package app.task.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import app.log.Logger
import app.util.TimeSpan
import app.util.milliseconds
import app.util.seconds
import co.brimevio.plus.internal.task.BrimevioTaskPerformer

/**
 * Schedules task specs as unique WorkManager work, named by their performer class, run by
 * [BrimevioTaskPerformer].
 */
class TaskScheduler(private val context: Context) {

    fun enqueue(task: BaseTask, data: Map<String, Any?>? = null, delay: TimeSpan? = null) {
        val workManager = WorkManager.getInstance(context)
        val name = workName(task)
        // putAll runs first, so caller keys equal to TASK_CLASS_KEY or MAX_ATTEMPTS_KEY are
        // overwritten.
        val input = Data.Builder()
            .putAll(data ?: emptyMap())
            .putString(TASK_CLASS_KEY, task.taskClass.java.name)
            .putInt(MAX_ATTEMPTS_KEY, task.maxRetries)
            .build()
        if (task is PeriodicTask) {
            // get() blocks the calling thread until WorkManager answers. Enqueued, running or
            // blocked work all count as already scheduled.
            if (workManager.getWorkInfosForUniqueWork(name).get().any { !it.state.isFinished }) {
                Logger.debug("Task", "Periodic task already scheduled", arrayOf("Task name" to name),
                    "periodic-skip", 1000L.milliseconds, PeriodicTaskLogger)
                return
            }
            val request = PeriodicWorkRequest.Builder(BrimevioTaskPerformer::class.java,
                task.repeatInterval.value, task.repeatInterval.unit)
            // KEEP also keeps existing work that appears between the check above and this call.
            workManager.enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP,
                build(request, task, input))
        } else {
            val request = OneTimeWorkRequest.Builder(BrimevioTaskPerformer::class.java)
            // Without a delay, the work may start as soon as its constraints are met.
            delay?.let { request.setInitialDelay(it.value, it.unit) }
            // REPLACE cancels pending or running work of the same name, so enqueuing one task
            // twice keeps only the newer input.
            workManager.enqueueUniqueWork(name, (task as? AppendTask)?.workPolicy ?: ExistingWorkPolicy.REPLACE,
                build(request, task, input))
        }
    }

    fun send(task: BaseTask, data: Map<String, Any?>? = null) = enqueue(task, data)

    fun cancelTask(task: BaseTask) {
        WorkManager.getInstance(context).cancelUniqueWork(workName(task))
    }

    private fun <B : WorkRequest.Builder<B, W>, W : WorkRequest> build(request: B, task: BaseTask, input: Data): W {
        request.setInputData(input)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(task.networkType).build())
        // Backoff is set only when the task has a policy; its delay then defaults to 30 seconds.
        task.backoffPolicy?.let { policy ->
            (task.backoffDelay ?: 30L.seconds).let { request.setBackoffCriteria(policy, it.value, it.unit) } }
        task.tag?.let { request.addTag(it) }
        return request.build()
    }

    /**
     * Tasks that share a tag share one unique work name, so they replace or keep each other.
     */
    private fun workName(task: BaseTask) = task.tag ?: task.taskClass.java.name

    companion object {
        /**
         * These two keys are written into every request's input.
         */
        const val TASK_CLASS_KEY = "%task_class"
        const val MAX_ATTEMPTS_KEY = "%max_attempts_count"
    }
}
