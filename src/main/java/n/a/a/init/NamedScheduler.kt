package n.a.a.init

import io.reactivex.Scheduler

/**
 * A scheduler whose workers report unhandled errors of their tasks along with the given name
 */
class NamedScheduler(private val name: String, private val scheduler: Scheduler) : Scheduler() {
    /**
     * Each call wraps a fresh worker from the delegate scheduler.
     */
    override fun createWorker(): Scheduler.Worker {
        return NamedWorker(name, scheduler.createWorker())
    }
}
