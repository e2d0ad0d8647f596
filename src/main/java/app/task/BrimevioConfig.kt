package app.task

import android.content.Context
import android.content.SharedPreferences
import app.util.rx.RxUtils
import com.squareup.moshi.Types
import io.reactivex.subjects.PublishSubject
import n.a.a.init.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The SDK's settings, kept as strings in shared preferences. Updates and removals are pending
 * until [ConfigPersister] writes them in one batch.
 */
class BrimevioConfig(context: Context, val moshi: MoshiProvider) {
    val preferences: SharedPreferences = context.getSharedPreferences("brimevio_config", Context.MODE_PRIVATE)
    val pendingChanges: MutableList<Change> = CopyOnWriteArrayList()
    val pendingKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val changes = PublishSubject.create<Change>()

    init {
        RxUtils.subscribeObservable(changes.doOnNext(ConfigChangeCollector(this))
            .debounce(PERSIST_DELAY_MILLIS, TimeUnit.MILLISECONDS, Schedulers.cpuThread),
            arrayOf("Config"), onNext = ConfigPersister(this))
    }

    /**
     * A change of one key: type 0 is an update to [value], type 1 a removal.
     */
    class Change(val type: Int, val key: String, val value: String?)

    fun update(key: String, value: String) = change(Change(0, key, value))

    fun remove(key: String) = change(Change(1, key, null))

    private fun change(change: Change) {
        pendingKeys.add(change.key)
        changes.onNext(change)
    }

    fun getString(key: String, defaultValue: String): String = read(key) ?: defaultValue

    fun getInteger(key: String, defaultValue: Int): Int = read(key)?.toIntOrNull() ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = read(key)?.toLongOrNull() ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = read(key)?.toBooleanStrictOrNull() ?: defaultValue

    /**
     * The value is a JSON array of strings.
     */
    fun getStringList(key: String, defaultValue: List<String>): List<String> = read(key)?.let {
        runCatching {
            moshi.adapterForType<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).fromJson(it)
        }.getOrNull()
    } ?: defaultValue

    /**
     * A pending change of the key wins over the stored value.
     */
    private fun read(key: String): String? {
        if (key in pendingKeys) pendingChanges.lastOrNull { it.key == key }?.let { return it.value }
        return preferences.getString(key, null)
    }

    companion object {
        const val PERSIST_DELAY_MILLIS = 500L
    }
}
