package app.task.worker

import app.log.Logger2

/**
 * Sums up aggregated log events of skipped periodic tasks into a single message
 * listing the task names.
 */
internal object PeriodicTaskLogger: (Logger2.AggregateEvent) -> Unit {
    override fun invoke(event: Logger2.AggregateEvent) {
        // Overwrites the message; the count is one per aggregated skipped-task event.
        event.message = "Skipping ${event.events.size} periodic tasks"
        event.putData("tasks", event.events.map {
            it.logData["Task name"]
        })
    }
}
