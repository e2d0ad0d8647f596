package co.brimevio.plus.dranorio.messages.upstream

import co.brimevio.plus.messaging.UpstreamMessage
import com.squareup.moshi.Json

/**
 * Reports that the device has booted.
 */
class BootCompletedMessage : UpstreamMessage(74)

/**
 * The device's data that does not change.
 */
class ConstantDataMessage(
    @Json(name = "manufacturer") val manufacturer: String,
    @Json(name = "model") val model: String,
    @Json(name = "screen_size") val screenSize: String
) : UpstreamMessage(72)

/**
 * One installed application.
 */
class ApplicationDetailsMessage(
    @Json(name = "package_name") val packageName: String,
    @Json(name = "version_name") val versionName: String?,
    @Json(name = "installer") val installer: String,
    @Json(name = "first_install_time") val firstInstallTime: Long,
    @Json(name = "last_update_time") val lastUpdateTime: Long,
    @Json(name = "app_name") val appName: String,
    @Json(name = "signatures") val signatures: List<String>,
    @Json(name = "hidden") val hidden: Boolean
) : UpstreamMessage(73)
