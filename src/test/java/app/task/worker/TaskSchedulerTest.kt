/*
 * Checks that TaskScheduler turns a task spec into unique work named after its performer class,
 * carries the retry limit in the work input and cancels the work by task. On a run past the limit,
 * the performer's retry becomes a failure and the limit callback fires. The callback writes to the
 * companion field because the performer instance is made by the task performer, not by the test.
 */
package app.task.worker

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.util.seconds
import co.brimevio.plus.internal.task.BrimevioTaskPerformer
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TaskSchedulerTest {
    /**
     * Asks for a retry on every run, so only the retry limit can end its work.
     */
    class RetryingPerformer : TaskPerformer() {
        override fun perform(input: Data): Single<ListenableWorker.Result> = Single.just(ListenableWorker.Result.retry())
        override fun onMaximumRetriesReached(input: Data) {
            limitReachedFor = input.getString("item")
        }
    }

    object RetryingTask : AppendTask() {
        override val networkType = NetworkType.CONNECTED
        override val taskClass = RetryingPerformer::class
        /**
         * Copied into the work input under %max_attempts_count.
         */
        override val maxRetries = 3
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aSpecBecomesUniqueWorkThatFailsAtItsRetryLimitAndCanBeCancelled() {
        val context = RuntimeEnvironment.getApplication()
        val workManager = testWorkManager(context)
        val sender = TaskScheduler(context)

        sender.enqueue(RetryingTask, mapOf("item" to "a"), 600L.seconds)
        val work = workManager.getWorkInfosForUniqueWork(RetryingPerformer::class.java.name).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        val input = workManager.workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.input
        assertEquals("a", input.getString("item"))
        assertEquals(3, input.getInt("%max_attempts_count", -1))

        // Attempt count 1 with the spec's own id and input; the updater lambdas return futures
        // that are never completed.
        val secondAttempt = WorkerParameters(work.id, input, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        // At this attempt the retry is turned into Failure, and onMaximumRetriesReached receives
        // the input with item "a".
        assertTrue(BrimevioTaskPerformer(context, secondAttempt).doWork() is ListenableWorker.Result.Failure)
        assertEquals("a", limitReachedFor)

        // Cancelling by the task finds its unique work by the performer class name.
        sender.cancelTask(RetryingTask)
        assertEquals(WorkInfo.State.CANCELLED,
            workManager.getWorkInfosForUniqueWork(RetryingPerformer::class.java.name).get().single().state)
    }

    companion object {
        /**
         * Written by RetryingPerformer when its limit is reached and read back by the test.
         */
        var limitReachedFor: String? = null
    }
}
