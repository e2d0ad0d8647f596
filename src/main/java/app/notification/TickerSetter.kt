/*
 * Sets the ticker text only when the message has a non-blank ticker; otherwise the builder is left
 * unchanged.
 */
package app.notification

import android.app.Notification

internal class TickerSetter(private val  builderStep:NotificationBuildSteps, private val builder: Notification.Builder) : Function0<Unit> {
    override fun invoke() {
        builderStep.context.message.ticker?.let {if (it.isNotBlank()) builder.setTicker(it)}
    }
}
