package app.notification

import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class BooleanToSingleMapper(
        val bootTimeStore: BootTimeStore
) : Function<Boolean, Maybe<NotificationMessage>> {
    /**
     * The Boolean never affects the result; each call builds a fresh StoredMessageLoader.
     */
    override fun apply(it: Boolean): Maybe<NotificationMessage> {
        return Maybe.fromCallable(StoredMessageLoader(this))
    }
}
