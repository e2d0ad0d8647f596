/*
 * Records when a message's notification was published and clicked, each optional, with a
 * reflective adapter.
 */
package co.brimevio.plus.notification

import app.util.ReflectiveJsonAdapter
import app.util.TimeSpan
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * When a message's notification was published and clicked.
 */
data class InteractionStats(val messageId: String, val publishTime: TimeSpan? = null, val clickTime: TimeSpan? = null) {
    /**
     * Builds its own Moshi with the Kotlin reflection factory instead of taking one in.
     */
    class Adapter : ReflectiveJsonAdapter<InteractionStats>(InteractionStats::class.java,
            Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build())
}
