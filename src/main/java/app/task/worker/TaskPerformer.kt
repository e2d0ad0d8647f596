package app.task.worker

import androidx.work.Data
import androidx.work.ListenableWorker
import io.reactivex.Single

/**
 * The work of a background task. [BrimevioTaskPerformer] creates it by its class, so it needs a
 * constructor without arguments.
 */
abstract class TaskPerformer {
    abstract fun perform(input: Data): Single<ListenableWorker.Result>

    open fun onMaximumRetriesReached(input: Data) {}
}
