/*
 * Writes one trace line for each emitted value, whether that value is true or false.
 */
package app.messaging.store

import app.log.Logger
import io.reactivex.functions.Consumer

object FullParcelLogger : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        Logger.trace("Messaging", "Full parcel available for sending, triggering upstream send task")
    }
}
