package app.task.worker

import io.reactivex.functions.Consumer
import app.log.Logger

/**
 * A consumer (so just a function without a return value) that takes a [Throwable]
 * and logs it.
 */
internal class ErrorLogger(val taskName: String) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Only logs; the error is neither rethrown nor turned into a result.
        Logger.error("Task", "Error occurred in task $taskName", e)
    }
}
