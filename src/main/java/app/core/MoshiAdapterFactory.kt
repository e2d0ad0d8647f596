/*
 * Gives Moshi hand-written adapters for three message types when it asks for an adapter by type.
 */
package app.core

import app.messaging.store.DownstreamMessageWrapper
import co.brimevio.plus.messages.common.ApplicationDetail
import co.brimevio.plus.messages.common.ApplicationDetailJsonAdapter
import co.brimevio.plus.messaging.UpstreamMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

object MoshiAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type?, annotations: MutableSet<out Annotation>?, moshi: Moshi): JsonAdapter<*>? {
        // Matches the exact Type and ignores annotations, so subclasses or parameterized types get
        // no adapter here; returning null lets Moshi try other factories.
        return when (type) {
            UpstreamMessage::class.java -> UpstreamMessage.Adapter(moshi)
            DownstreamMessageWrapper::class.java -> DownstreamMessageWrapper.Adapter(moshi)
            // nullSafe lets JSON null read and write as a Kotlin null for ApplicationDetail.
            ApplicationDetail::class.java -> ApplicationDetailJsonAdapter(moshi).nullSafe()
            else -> null
        }
    }

}
