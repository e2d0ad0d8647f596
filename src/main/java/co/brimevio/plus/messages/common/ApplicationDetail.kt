package co.brimevio.plus.messages.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * An installed application as the SDK reports it.
 */
data class ApplicationDetail(
    val packageName: String,
    val versionName: String?,
    val installer: String,
    val firstInstallTime: Long,
    val lastUpdateTime: Long,
    val appName: String,
    val signatures: List<String>,
    val hidden: Boolean
)

class ApplicationDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationDetail>() {
    @Suppress("UNCHECKED_CAST")
    private val delegate = KotlinJsonAdapterFactory()
        .create(ApplicationDetail::class.java, mutableSetOf(), moshi) as JsonAdapter<ApplicationDetail>

    override fun fromJson(reader: JsonReader) = delegate.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: ApplicationDetail?) = delegate.toJson(writer, value)
}
