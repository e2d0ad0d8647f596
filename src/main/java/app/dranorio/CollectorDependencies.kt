package app.dranorio

import app.task.BrimevioConfig

/**
 * Scheduler and config may be null; only the executor is required.
 */
class CollectorDependencies(val collectorExecutor: CollectorExecutor,
                            val collectorScheduler: CollectorScheduler?,
                            val config: BrimevioConfig?)
