package app.messaging.store

/**
 * How soon a stored message should go out; UpstreamManager throttles the sender task by it.
 */
enum class SendPriority { IMMEDIATE, BUFFER, WHENEVER, SOON }
