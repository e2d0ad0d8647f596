/*
 * Used as an Rx consumer that takes a list and logs a warning with its size, ignoring empty lists.
 */
package app.messaging.store

import app.log.Logger
import io.reactivex.functions.Consumer

object ExpiredLogger : Consumer<Any> {
    override fun accept(t: Any) {
        // Any value that is not a List throws ClassCastException here.
        val list = t as List<*>
        if (list.size > 0) {
            Logger.warn("Messaging", "${list.size} messages have been expired")
        }
    }
}
