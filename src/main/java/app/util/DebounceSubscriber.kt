/*
 * When the debounce fires, passes the key's collected values to the callback, or an empty list if
 * none were collected. It then clears both registry entries and completes the subject, so the next
 * invoke opens a new window.
 */
package app.util

import io.reactivex.subjects.PublishSubject

class DebounceSubscriber(val action: DebounceAction, val subject: PublishSubject<Boolean>): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        val eventList = DebounceRegistry.pending[action.key] ?: mutableListOf()
        action.callback(eventList)
        DebounceRegistry.subjects.remove(action.key)
        DebounceRegistry.pending.remove(action.key)
        subject.onComplete()
    }
}
