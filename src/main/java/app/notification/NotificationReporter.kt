package app.notification

import app.messaging.store.UpstreamManager
import app.util.IdGenerator
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.messages.upstream.NotificationReportMessage

class NotificationReporter(
        private val postOffice: UpstreamManager,
        private val notificationErrorHandler: ErrorStore
) {
    fun reportStatus(message: NotificationMessage, status: PublishStatus) =
            reportStatusById(message.messageId, status)

    fun reportStatusById(messageId: String, status: PublishStatus) {
        val statusCode = status.statusCode

        // An empty map becomes null rather than being sent empty; the same applies to errors and
        // errorEvents.
        val stepErrorsMap = notificationErrorHandler.messageErrors[messageId]?.stepErrors
                ?.takeUnless { it.none() }

        val errorsMap = notificationErrorHandler.messageErrors[messageId]?.errors
                ?.takeUnless { it.none() }

        // Only the steps for which hasExceededStepAttempts returns true are listed as error
        // events.
        val errorEvents = notificationErrorHandler.messageErrors[messageId]?.stepErrors?.keys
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
        // Errors are cleared after sending, so a later report for the same id carries none.
        notificationErrorHandler.messageErrors.remove(messageId)
    }
}
