package app.util

import com.squareup.moshi.JsonAdapter

object MoshiAdapterFactories {
    /**
     * The project's own adapters: @TimeAtMillis time spans as milliseconds.
     */
    val factory = JsonAdapter.Factory { type, annotations, _ ->
        if (type == TimeSpan::class.java && annotations.any { it is TimeAtMillis }) TimeAtMillisAdapter.nullSafe()
        else null
    }
}
