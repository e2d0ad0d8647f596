/*
 * Puts one periodic collection task per kind into the task scheduler, carrying the kind's id as
 * input.
 */
package app.dranorio

import app.dranorio.tasks.CollectionTaskOptions
import app.task.BrimevioConfig
import app.task.worker.TaskScheduler

/**
 * Schedules each collection as periodic work run by [CollectorExecutor].
 */
class CollectorScheduler(val config: BrimevioConfig, val taskScheduler: TaskScheduler) {
    /**
     * The id under COLLECTABLE_KEY is what CollectorExecutor reads back to pick the kind.
     */
    fun scheduleCollection(collectable: Collectable) = taskScheduler.enqueue(
        CollectionTaskOptions(collectable, collectionInterval(config, collectable)),
        mapOf(CollectorExecutor.COLLECTABLE_KEY to collectable.id))

    fun scheduleAll() = Collectable.all.forEach { scheduleCollection(it) }
}
