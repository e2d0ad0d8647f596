/*
 * Wraps a scheduler worker so that each scheduled task runs inside a catch that reports any
 * Throwable tagged with this worker's name instead of letting it propagate. Disposal is delegated
 * to the wrapped worker.
 */
package n.a.a.init

import app.log.Logger
import co.brimevio.plus.utils.BrimevioUnhandledException
import java.util.concurrent.TimeUnit
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * A scheduler worker which reports unhandled errors of its tasks along with its name
 */
class NamedWorker(private val name: String, private val worker: Scheduler.Worker) : Scheduler.Worker() {
    override fun schedule(task: Runnable, delay: Long, unit: TimeUnit): Disposable {
        return worker.schedule(Runnable {
            try {
                task.run()
            } catch (throwable: Throwable) {
                // Because the Throwable is caught here, the wrapped worker never sees it.
                Logger.wtf("Unhandled error occurred in Brimevio $name", BrimevioUnhandledException(throwable))
            }
        }, delay, unit)
    }

    override fun dispose() {
        worker.dispose()
    }

    override fun isDisposed(): Boolean {
        return worker.isDisposed
    }
}
