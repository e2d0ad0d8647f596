/*
 * Describes the periodic work for one kind: CollectorExecutor runs it at the configured interval,
 * only with a network connection, under a tag built from the kind's id.
 */
package app.dranorio.tasks

import androidx.work.NetworkType
import app.dranorio.Collectable
import app.dranorio.CollectorExecutor
import app.task.worker.PeriodicTask
import app.util.TimeSpan

/**
 * A collectable's periodic collection task, one unique work per collectable.
 */
class CollectionTaskOptions(val collectable: Collectable, val interval: TimeSpan) : PeriodicTask() {
    override val networkType = NetworkType.CONNECTED
    override val taskClass = CollectorExecutor::class
    override val repeatInterval = interval
    override val tag = "collection_${collectable.id}"
}
