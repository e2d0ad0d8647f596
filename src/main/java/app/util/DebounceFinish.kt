/*
 * When invoked, runs the owner's callback, drops the owner's key from DebounceRegistry.subjects,
 * and completes the subject.
 */
package app.util

import io.reactivex.subjects.PublishSubject

class DebounceFinish(val owner: DebounceGroup, val subject: PublishSubject<Boolean>): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        owner.callback()
        DebounceRegistry.subjects.remove(owner.key)
        subject.onComplete()
    }
}
