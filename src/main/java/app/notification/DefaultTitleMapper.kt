/*
 * Ignores its Unit input and emits the message's default title, which may be null.
 */
package app.notification

import io.reactivex.functions.Function

internal class DefaultTitleMapper(private val mapper: ResultMapper) : Function<Unit, String?> {
    override fun apply(t: Unit): String? {
        return mapper.context.message.defaultTitle
    }

}
