/*
 * Builds the parameterized Map<String, Long> type at runtime and obtains the matching Moshi
 * JsonAdapter from the owner's moshiProvider.
 */
package app.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

class LongMapAdapterProvider(val owner: PrefsStore): () -> JsonAdapter<Map<String, Long>> {
    override fun invoke(): JsonAdapter<Map<String, Long>> {
        val type = Types.newParameterizedType(
                MutableMap::class.java,
                java.lang.String::class.java,
                java.lang.Long::class.java
        )
        return owner.moshiProvider.adapterForType(type)
    }
}
