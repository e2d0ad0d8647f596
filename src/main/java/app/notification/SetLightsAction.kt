/*
 * Sets the notification LED from the message, or records a format error when the LED data is
 * invalid.
 */
package app.notification

import android.app.Notification

/**
 * An action used to set led of notification
 */
internal class SetLightsAction(
        val steps: NotificationBuildSteps,
        val builder: Notification.Builder
) : () -> Unit {
    override fun invoke() {
        val context = steps.context
        val message = context.message
        if (message.hasValidLed()) {
            // The color is converted through Double to Int, so a value such as 1.9 becomes 1.
            builder.setLights(message.ledColor!!.toDouble().toInt(), message.ledOnTime, message.ledOffTime)
        } else {
            // In this case no lights are set.
            context.
                    errorHandler.
                    countError(message, NotificationError.LED_WRONG_FORMAT)
        }
    }
}
