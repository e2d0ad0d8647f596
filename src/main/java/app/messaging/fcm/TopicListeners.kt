/*
 * Turns the completion of a Play services Task into the result of an RxJava Completable: both
 * listeners hand the Task to one shared finish step and differ only in the failure message.
 */
package app.messaging.fcm

import co.brimevio.plus.messaging.fcm.FcmTopicSubscriber.FcmSubscriptionException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.reactivex.CompletableEmitter
import java.util.concurrent.CancellationException

/**
 * Completes the emitter when the topic Task succeeds and fails it otherwise.
 */
class SubscribeListener<T>(private val emitter: CompletableEmitter) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) = emitter.finish(task, "Subscribing to topic failed")
}

class UnsubscribeListener<T>(private val emitter: CompletableEmitter) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) = emitter.finish(task, "Unsubscribing from topic failed")
}

/**
 * A failed or cancelled Task may carry no exception, so a CancellationException is used as the
 * cause instead.
 */
private fun CompletableEmitter.finish(task: Task<*>, failure: String) =
    if (task.isSuccessful) onComplete()
    else onError(FcmSubscriptionException(failure, task.exception ?: CancellationException()))
