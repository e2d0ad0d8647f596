/*
 * Finds the Collectable whose id its input carries, streams that kind's messages and passes each
 * to the post office, then succeeds once the stream ends.
 */
package app.dranorio

import androidx.work.Data
import androidx.work.ListenableWorker
import app.component.BrimevioComponent
import app.task.ComponentRegistry
import app.task.worker.TaskPerformer
import co.brimevio.plus.internal.ComponentNotAvailableException
import io.reactivex.Single

/**
 * Collects the data of the collectable named in its input and sends each message upstream.
 */
class CollectorExecutor : TaskPerformer() {
    override fun perform(input: Data): Single<ListenableWorker.Result> {
        // The core component must be registered before this work runs, or it fails here.
        val core = ComponentRegistry[BrimevioComponent::class.java] ?: throw ComponentNotAvailableException("core")
        // first throws NoSuchElementException when no kind has the input's id, including when the
        // key is missing.
        val collectable = Collectable.all.first { it.id == input.getString(COLLECTABLE_KEY) }
        return collectable.source(core).observe()
            .doOnNext { core.getPostOffice().sendMessage(it) }
            .ignoreElements()
            .toSingleDefault(ListenableWorker.Result.success())
    }

    companion object {
        const val COLLECTABLE_KEY = "collectable"
    }
}
