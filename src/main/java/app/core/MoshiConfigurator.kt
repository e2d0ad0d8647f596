/*
 * Registers the app's custom Moshi adapters on a builder, as a function the caller applies while
 * building its Moshi instance.
 */
package app.core

import co.brimevio.plus.BackoffPolicyAdapter
import co.brimevio.plus.messaging.ResponseMessage
import co.brimevio.plus.messaging.UpstreamMessageState
import co.brimevio.plus.utils.NetworkType
import com.squareup.moshi.Moshi

object MoshiConfigurator : (Moshi.Builder) -> Unit {
    override fun invoke(builder: Moshi.Builder) {
        // Added first, so this factory is consulted ahead of the four adapters below when both
        // could handle a type.
        builder.add(MoshiAdapterFactory)
        builder.add(ResponseMessage.Status.Adapter())
        builder.add(UpstreamMessageState.Adapter())
        builder.add(NetworkType.Adapter())
        builder.add(BackoffPolicyAdapter())
    }

}
