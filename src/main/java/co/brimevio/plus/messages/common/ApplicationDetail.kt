/*
 * Holds one installed app's package, version, installer, install and update times, name, signature
 * strings and hidden flag, read and written by a reflective JSON adapter.
 */
package co.brimevio.plus.messages.common

import app.util.ReflectiveJsonAdapter
import com.squareup.moshi.Moshi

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

class ApplicationDetailJsonAdapter(moshi: Moshi) : ReflectiveJsonAdapter<ApplicationDetail>(ApplicationDetail::class.java, moshi)
