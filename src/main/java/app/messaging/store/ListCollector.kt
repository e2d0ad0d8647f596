/*
 * Rx consumer that appends each incoming value, cast to PersistAction, to a list owned by the
 * caller.
 */
package app.messaging.store

import app.core.persist.PersistAction
import io.reactivex.functions.Consumer

class ListCollector(val items: MutableList<PersistAction>) : Consumer<Any> {
    override fun accept(t: Any) {
        items.add(t as PersistAction)
    }
}
