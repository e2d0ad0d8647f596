/*
 * Supplies Moshi with JSON adapters for the two downstream notification types, NotificationButton
 * and NotificationMessage, and returns null for every other type so Moshi tries its other
 * factories.
 */
package app.notification

import co.brimevio.plus.notification.messages.downstream.NotificationButton
import co.brimevio.plus.notification.messages.downstream.NotificationButtonJsonAdapter
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.messages.downstream.NotificationMessageJsonAdapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import java.lang.reflect.Type

/**
 * Moshi JsonAdapter.Factory for downstream notification messages.
 */
object NotificationJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type,
                        annotations: MutableSet<out Annotation>,
                        moshi: Moshi): JsonAdapter<*>? {

        // Matching is exact Class equality, so subclasses or parameterized types don't match, and
        // annotations never affect the choice.
        return when {
            type == NotificationButton::class.java ->
                NotificationButtonJsonAdapter(moshi)

            // Each call builds a new adapter with the given Moshi.
            type == NotificationMessage::class.java ->
                NotificationMessageJsonAdapter(moshi)

            else -> null
        }
    }
}
