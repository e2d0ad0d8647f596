/*
 * Rx callback that throws the cause of an ErrorEvent; any other event passes through unchanged.
 */
package app.messaging.fcm

import io.reactivex.functions.Consumer

internal object ErrorRethrower : Consumer<MessageEvent> {
    override fun accept(event: MessageEvent) {
        if (event is ErrorEvent) {
            throw event.cause
        }
    }
}
