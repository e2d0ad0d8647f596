package app.util.rx

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import n.a.a.init.RunnableAction
import n.a.a.init.Schedulers
import unnamed.CrashReporter

/**
 * Subscribe and run helpers. An error with no handler of its own is logged under the given tags.
 */
object RxUtils {
    /**
     * An error without [onError] ends the stream and is logged as such.
     */
    fun <T> subscribeObservable(source: Observable<T>, tags: Array<String>,
                                onError: ((Throwable) -> Unit)? = null, onNext: (T) -> Unit): Disposable =
        source.subscribe({ onNext(it) }, errors(onError, 1, tags))

    fun <T> subscribeMaybe(source: Maybe<T>, tags: Array<String> = arrayOf(), onError: ((Throwable) -> Unit)? = null,
                           onComplete: (() -> Unit)? = null, onSuccess: (T) -> Unit): Disposable =
        source.subscribe({ onSuccess(it) }, errors(onError, 0, tags),
            { onComplete?.invoke() })

    fun subscribeCompletable(source: Completable, tags: Array<String>, onComplete: () -> Unit = {}): Disposable =
        source.subscribe({ onComplete() }, errors(null, 0, tags))

    /**
     * [onError], or else a [CrashReporter] of the given kind.
     */
    private fun errors(onError: ((Throwable) -> Unit)?, crashKind: Int, tags: Array<String>): Consumer<in Throwable> =
        if (onError != null) Consumer { onError(it) } else CrashReporter(crashKind, tags)

    /**
     * Runs [task] on the cpu thread.
     */
    fun runOnCpuThread(task: () -> Unit): Disposable = Schedulers.cpuThread.scheduleDirect(RunnableAction(task))
}
