/*
 * Base for tasks whose work policy defaults to APPEND; subclasses may override it.
 */
package app.task.worker

import androidx.work.ExistingWorkPolicy

abstract class AppendTask : BaseTask() {
    open val workPolicy: ExistingWorkPolicy
        get() = ExistingWorkPolicy.APPEND
}
