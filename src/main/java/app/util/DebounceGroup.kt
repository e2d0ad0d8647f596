/*
 * Groups calls by key: the first call for a key puts a subject in DebounceRegistry and subscribes
 * its debounced stream, on the cpu thread, to DebounceFinish; every call then emits into that
 * subject.
 */
package app.util

import app.util.rx.RxUtils
import io.reactivex.subjects.PublishSubject
import n.a.a.init.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Like [DebounceAction] without values: calls with one key inside the window run [callback] once.
 */
class DebounceGroup(
        val key: String,
        val delay: Long,
        val timeUnit: TimeUnit,
        val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (!DebounceRegistry.subjects.containsKey(key)) {
            val subject = PublishSubject.create<Boolean>()
            DebounceRegistry.subjects[key] = subject
            RxUtils.subscribeObservable(subject.debounce(delay, timeUnit, Schedulers.cpuThread),
                    arrayOf<String>(), onNext = DebounceFinish(this, subject))
        }
        DebounceRegistry.subjects[key]?.onNext(true)
    }
}
