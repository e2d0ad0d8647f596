/*
 * Moshi writes a BackoffPolicy as its lowercase name and reads any case back.
 */
package co.brimevio.plus

import androidx.work.BackoffPolicy
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BackoffPolicyAdapter {
    @ToJson
    fun toJson(policy: BackoffPolicy) = policy.name.lowercase()

    @FromJson
    fun fromJson(name: String) = BackoffPolicy.valueOf(name.uppercase())
}
