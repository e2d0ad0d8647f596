/*
 * Holds upstream message states in memory and mirrors selected ones into shared preferences as
 * JSON. New and removed states are buffered in pendingChanges and removedIds and only folded into
 * allMessages by mergeAllMessages. Writes go through persistRelay: actions are collected into a
 * list and flushed in one preferences edit after a second with no new action. Only keys recorded
 * in persistentIds are rewritten on a non-forced persistMessage call or deleted from storage on
 * removal.
 */
package app.messaging.store

import android.content.Context
import app.core.persist.PersistAction
import n.a.a.init.Schedulers
import app.log.Logger
import app.task.MoshiProvider
import app.task.BrimevioConfig
import app.util.rx.RxUtils
import com.jakewharton.rxrelay2.PublishRelay
import co.brimevio.plus.messaging.PersistedUpstreamMessageWrapper
import co.brimevio.plus.messaging.PersistedUpstreamMessageWrapperJsonAdapter
import co.brimevio.plus.messaging.RestoredUpstreamMessage
import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.messaging.UpstreamMessageState
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class MessageStore(
    private val moshi: MoshiProvider,
    private val brimevioConfig: BrimevioConfig,
    context: Context
) {
    /**
     * Each entry maps a state key to its wrapper JSON, so readPersistedMessages can rebuild every
     * entry.
     */
    private val prefs = context.getSharedPreferences("brimevio_message_store", Context.MODE_PRIVATE)
    private val persistedMessageAdapter by lazy {
        PersistedUpstreamMessageWrapperJsonAdapter(moshi.moshi)
    }
    private val messageAdapter = moshi.adapterFor(UpstreamMessage::class.java)

    private val persistRelay = PublishRelay.create<PersistAction>()

    /**
     * Per-key retry counters; a key with no entry counts as 0.
     */
    val retryCounts = mutableMapOf<Int, Int>()

    var allMessages: List<UpstreamParcelState> = listOf()
    var pendingChanges = mutableListOf<UpstreamParcelState>()
    var removedIds: MutableSet<String> = mutableSetOf()

    /**
     * Keys whose state was added with persist set; removeMessage takes a key out of this set, so
     * the key is deleted from storage at most once.
     */
    private val persistentIds = mutableSetOf<String>()

    init {
        val actions = mutableListOf<PersistAction>()
        // Collect actions and write them in one batch once a second passes without new ones
        val persistor = persistRelay.subscribeOn(Schedulers.cpuThread)
            .doOnNext(ListCollector(actions))
            .debounce(1000, TimeUnit.MILLISECONDS, Schedulers.cpuThread)
        // The debounced item itself is ignored; the shared actions list holds everything collected
        // since the last flush.
        RxUtils.subscribeObservable(persistor, arrayOf<String>(), null, { _: PersistAction ->
            if (actions.isNotEmpty()) {
                Logger.trace("Messaging", "Persisting ${actions.size} changes in message store")
                prefs.edit().let { edit ->
                    actions.forEach {
                        when (it) {
                            is PersistAction.Persist -> {
                                val state = it.state
                                // A message that serialises to null is stored with empty data.
                                val data = messageAdapter.toJsonValue(state.message) ?: emptyMap<String, Any>()
                                val wrapper = PersistedUpstreamMessageWrapper(
                                    state.message.type,
                                    state.message.id,
                                    state.timestamp,
                                    data,
                                    state.expiry,
                                    state.ttl,
                                    state.priority,
                                    state.lifecycleBound,
                                    state.mode,
                                    state.message.flags
                                )
                                val json = persistedMessageAdapter.toJson(wrapper)
                                edit.putString(state.key, json).apply()
                            }
                            is PersistAction.Remove -> {
                                // Removals are staged on the same editor and committed by the
                                // apply below, together with the batch.
                                edit.remove(it.id)
                            }
                        }
                    }

                    edit.apply()
                    // Cleared after writing so the next flush holds only newer actions.
                    actions.clear()
                }
            }
        })
    }

    fun incrementCount(key: Int) {
        // For example, the first call for key 5 stores 1 and the second stores 2.
        retryCounts[key] = (retryCounts[key] ?: 0) + 1
    }

    /**
     * Returns true when a write was queued: always when force is set, otherwise only if the key
     * was added with persist set.
     */
    fun persistMessage(state: UpstreamParcelState, force: Boolean): Boolean {
        if (force || state.key in persistentIds) {
            persistRelay.accept(PersistAction.Persist(state))
            return true
        }
        return false
    }

    /**
     * Adds a message to the store; a persisted one is written now and on each dirty change.
     */
    fun addMessage(state: UpstreamParcelState, persist: Boolean) {
        // Not visible in allMessages until the next mergeAllMessages call.
        pendingChanges.add(state)
        if (persist) {
            persistentIds.add(state.key)
            persistMessage(state, true)
        }
    }

    fun removeMessage(state: UpstreamParcelState) {
        // Applied to the list only at the next merge; the storage delete is queued only if the key
        // was still persistent.
        removedIds.add(state.key)
        if (persistentIds.remove(state.key)) persistRelay.accept(PersistAction.Remove(state.key))
    }

    /**
     * The stored messages, read back as [RestoredUpstreamMessage]s in the Pending state.
     */
    fun readPersistedMessages(): List<UpstreamParcelState> = prefs.all.values.map {
        // A value that is not a String throws ClassCastException, and a null parse result throws
        // NullPointerException.
        val wrapper = persistedMessageAdapter.fromJson(it as String)!!
        val message = RestoredUpstreamMessage(wrapper.type, wrapper.id, wrapper.flags, wrapper.data)
        // The size argument is the length of the re-serialised message JSON; restored keys are not
        // added to persistentIds here.
        UpstreamParcelState(this, message, UpstreamMessageState.Pending(), wrapper.priority,
            messageAdapter.toJson(message).length, wrapper.lifecycleBound, wrapper.mode, wrapper.timestamp,
            wrapper.ttl, wrapper.expiry)
    }

    fun observeMessages(): Observable<UpstreamParcelState> {
        // The merge runs when this method is called, not when the Observable is subscribed.
        return Observable.fromIterable(mergeAllMessages())
    }

    /**
     * Appends pending states, then drops removed keys, then resets both buffers. Example:
     * allMessages [A, B], pending [C], removed {B} gives [A, C], also kept as allMessages.
     */
    fun mergeAllMessages(): List<UpstreamParcelState> {
        var messages = allMessages
        if (pendingChanges.isNotEmpty()) {
            val toAdd = pendingChanges
            messages = messages.plus(toAdd)
            pendingChanges = mutableListOf()
        }

        if (removedIds.isNotEmpty()) {
            val messageList = mutableListOf<UpstreamParcelState>()
            for (message in messages) {
                // A state added and removed before the same merge is dropped here, since pending
                // states are appended first.
                if (message.key !in removedIds) {
                    messageList.add(message)
                }
            }
            messages = messageList
            removedIds = mutableSetOf()
        }

        allMessages = messages
        return messages
    }
}
