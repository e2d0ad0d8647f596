/*
 * Coalesces rapid calls sharing a key. The first invoke for a key registers a PublishSubject and
 * an empty pending list in DebounceRegistry, then subscribes a DebounceSubscriber to the debounced
 * stream. Every invoke emits on the subject and appends its value. For example, three invokes
 * within the delay carrying a, b and c produce one callback with [a, b, c].
 */
package app.util

import app.util.rx.RxUtils
import n.a.a.init.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class DebounceAction(
        val key: String,
        val delay: Long,
        val timeUnit: TimeUnit,
        val callback: (List<Any?>) -> Unit,
        val value: Any?

) : () -> Unit {
    override fun invoke() {
        if (!DebounceRegistry.subjects.containsKey(key)) {
            val subject = PublishSubject.create<Boolean>()
            DebounceRegistry.subjects[key] = subject
            DebounceRegistry.pending[key] = mutableListOf()

            RxUtils.subscribeObservable(subject.debounce(delay, timeUnit, Schedulers.cpuThread),
                    arrayOf<String>(), onNext = DebounceSubscriber(this, subject))
        }
        DebounceRegistry.subjects[key]?.onNext(true)
        DebounceRegistry.pending[key]?.add(value)
    }
}
