package app.task.worker

import app.log.BaseLogger

/**
 * Sums up aggregated log events of skipped periodic tasks into a single message
 * listing the task names.
 */
internal object PeriodicTaskLogger: (BaseLogger.AggregateEvent) -> Unit {
    override fun invoke(event: BaseLogger.AggregateEvent) {
        // Overwrites the message; the count is one per aggregated skipped-task event.
        event.message = "Skipping ${event.events.size} periodic tasks"
        event.putData("tasks", event.events.map {
            it.logData["Task name"]
        })
    }
}
