/*
 * Sends one upstream report per message with its publish status and any collected step errors,
 * then clears that message's error stats.
 */
package app.notification

import app.messaging.store.UpstreamManager
import app.util.IdGenerator
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.messages.upstream.NotificationReportMessage

internal class NotificationReporter(
        private val postOffice: UpstreamManager,
        private val notificationErrorHandler: NotificationErrorTracker
) {
    fun reportStatus(message: NotificationMessage, status: PublishStatus) =
            reportStatusById(message.id, status)

    fun reportStatusById(messageId: String, status: PublishStatus) {
        val statusCode = status.statusCode

        // Empty maps and lists become null, so a message with no errors sends null fields rather
        // than empty ones.
        val stepErrorsMap = notificationErrorHandler.errorStats[messageId]?.stepAttempts
                ?.takeUnless { it.none() }

        val errorsMap = notificationErrorHandler.errorStats[messageId]?.errorCounts
                ?.takeUnless { it.none() }

        // Error events list only the steps whose attempt count went past the tracker's limit.
        val errorEvents = notificationErrorHandler.errorStats[messageId]?.stepAttempts?.keys
                ?.filter { notificationErrorHandler.hasExceededStepAttempts(messageId, it) }
                ?.takeUnless { it.none() }

        postOffice.sendMessage(NotificationReportMessage(
                messageId = messageId,
                status = statusCode,
                stepErrors = stepErrorsMap,
                errors = errorsMap,
                errorEvents = errorEvents,
                reportIdentifier = IdGenerator.generateString(5)
        ))
        // Stats are dropped after sending, so a second report for the same id carries no error
        // data.
        notificationErrorHandler.errorStats.remove(messageId)
    }
}
