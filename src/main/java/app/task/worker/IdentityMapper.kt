package app.task.worker

import io.reactivex.functions.Function
import androidx.work.ListenableWorker
import io.reactivex.Single

/**
 * A function mapper that returns the value it has received unchanged.
 */
internal object IdentityMapper: Function<Single<ListenableWorker.Result>, Single<ListenableWorker.Result>> {
    /**
     * Returns the same instance it receives; nothing is checked or converted.
     */
    override fun apply(result: Single<ListenableWorker.Result>): Single<ListenableWorker.Result> {
        return result
    }
}
