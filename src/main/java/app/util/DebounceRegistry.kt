package app.util

import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * The open bursts by key: each one's subject and the values queued for its callback.
 */
object DebounceRegistry {
    val subjects = ConcurrentHashMap<String, PublishSubject<Boolean>>()
    val pending = ConcurrentHashMap<String, MutableList<Any?>>()
}
