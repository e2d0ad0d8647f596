package app.task.worker

import app.util.TimeSpan

/**
 * Subclasses must supply workerType; unlike AppendTask, no work policy is declared.
 */
abstract class ExistingWorkTask : BaseTask() {
    abstract val workerType: TimeSpan
}
