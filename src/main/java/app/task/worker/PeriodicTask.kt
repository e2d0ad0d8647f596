package app.task.worker

import app.util.TimeSpan

/**
 * Subclasses must supply repeatInterval; unlike AppendTask, no work policy is declared.
 */
abstract class PeriodicTask : BaseTask() {
    abstract val repeatInterval: TimeSpan
}
