/*
 * Batches preference writes: put and remove note a change in memory and request a flush. Flush
 * requests that arrive within 500 ms of each other reach PrefsFlushAction once, on the cpu thread.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import app.task.MoshiProvider
import app.util.rx.RxUtils
import io.reactivex.subjects.PublishSubject
import n.a.a.init.Schedulers
import java.util.concurrent.TimeUnit

/**
 * A shared preferences file whose changes are written together, one edit per burst of changes.
 */
class PrefsStore(context: Context, name: String, val moshiProvider: MoshiProvider) {
    val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Fields that write themselves whole on every flush.
     */
    val entries = mutableMapOf<String, Field>()
    val values = mutableMapOf<String, Any?>()
    /**
     * put and remove keep each key in at most one of values and removedKeys, so a pending removal
     * is told apart from a pending value.
     */
    val removedKeys = mutableSetOf<String>()
    val longMapAdapter by lazy(LongMapAdapterProvider(this))

    private val flushes = PublishSubject.create<Boolean>()

    init {
        // E.g. flushes at 0, 300 and 600 ms give one call at 1,100 ms.
        RxUtils.subscribeObservable(flushes.debounce(FLUSH_DELAY_MILLIS, TimeUnit.MILLISECONDS, Schedulers.cpuThread),
            arrayOf("Storage"), onNext = PrefsFlushAction(this))
    }

    @Synchronized
    fun put(key: String, value: Any?) {
        values[key] = value
        removedKeys.remove(key)
        flush()
    }

    @Synchronized
    fun remove(key: String) {
        values.remove(key)
        removedKeys.add(key)
        flush()
    }

    fun flush() = flushes.onNext(true)

    interface Field {
        fun write(editor: SharedPreferences.Editor)
    }

    companion object {
        const val FLUSH_DELAY_MILLIS = 500L
    }
}
