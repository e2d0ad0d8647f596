package co.brimevio.plus.analytics

import co.brimevio.plus.internal.BrimevioException

/**
 * Carries [fields] that describe where it happened, for the log.
 */
class AnalyticsException(message: String, vararg val fields: Pair<String, Any?>) : BrimevioException(message)
