/*
 * Reads package metadata from the PackageManager and assembles it into an ApplicationDetail.
 * getApplicationDetail fetches the PackageInfo and hands it to toApplicationDetail. That method
 * calls getInstallerPackage, getSignatures and isLauncherDisabled, and each of these makes its own
 * PackageManager queries. Most methods default to the host app's own package. When a lookup fails
 * they return null, an empty list, "direct" or false rather than throwing.
 */
package app.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.os.Build
import app.log.Logger
import co.brimevio.plus.messages.common.ApplicationDetail
import java.security.MessageDigest
import java.util.Locale

class AppInfoProvider(val context: Context) {

    /**
     * Returns null only for NameNotFoundException; any other exception thrown while building the
     * detail propagates.
     */
    fun getApplicationDetail(packageName: String = context.packageName): ApplicationDetail? {
        val pm = context.packageManager
        return try {
            val pi = pm.getPackageInfo(packageName, 0)
            toApplicationDetail(pi)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun getVersionName(packageName: String = context.packageName): String? {
        val manager = context.packageManager
        try {
            val info = manager?.getPackageInfo(packageName, 0)
            return info?.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // no-op
        }
        return null
    }

    /**
     * On API 26+ longVersionCode also carries the major version in its high 32 bits; older
     * platforms give the int versionCode widened to Long.
     */
    fun getVersionCode(packageName: String = context.packageName): Long? {
        val manager = context.packageManager
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    return manager?.getPackageInfo(packageName, 0)?.longVersionCode
                } catch (e: NoSuchMethodError) {
                    return manager?.getPackageInfo(packageName, 0)?.versionCode?.toLong()
                }
            } else {
                return manager?.getPackageInfo(packageName, 0)?.versionCode?.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // no-op
        }
        return null
    }

    /**
     * Returns one upper-case hex SHA-1 digest per certificate, in the order the platform supplies
     * them.
     */
    fun getSignatures(packageName: String): List<String> {
        return try {
            val sigDigests: ArrayList<String>
            val signatures: Array<out Signature>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val sig = context.packageManager
                        .getPackageInfo(packageName,
                                PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
                // With several signers the current signer set is used; with one signer its
                // certificate rotation history is used, so a rotated key yields several digests.
                signatures = if (sig.hasMultipleSigners()) sig.apkContentsSigners else sig.signingCertificateHistory
                sigDigests = ArrayList(signatures.size)
            } else {
                @Suppress("DEPRECATION")
                signatures = context.packageManager
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                sigDigests = ArrayList(signatures.size)
            }
            for (signature in signatures) {
                val sha = MessageDigest.getInstance("SHA")
                sha.update(signature.toByteArray())
                sigDigests.add(sha.digest().toHexString().uppercase(Locale.ROOT))
            }
            sigDigests
        } catch (e: Exception) {
            Logger.warn("Failed to get App signature of $packageName. ", e)
            emptyList()
        }
    }

    fun getInstallerPackage(packageName: String): String {
        // Kept when the platform reports no installer (null) or throws IllegalArgumentException.
        var installer = "direct"
        try {
            installer = context.packageManager.getInstallerPackageName(packageName) ?: installer
        } catch (e: IllegalArgumentException) {
            Logger.trace("Utils", "Error getting installer source. Setting installer to direct")
        }
        return installer
    }

    /**
     * Indicates that this app's launch activity is ([PackageManager.COMPONENT_ENABLED_STATE_DISABLED])
     */
    @Suppress("ReturnCount")
    fun isLauncherDisabled(packageName: String = context.packageName): Boolean {
        val pm = context.packageManager

        // The intent sets only the LAUNCHER category and the package, with no action.
        val mainAction = Intent()
        mainAction.addCategory("android.intent.category.LAUNCHER")
        mainAction.setPackage(packageName)

        val activities: List<ResolveInfo> = try {
            // Disabled components are included so that a disabled launcher activity still shows up
            // here to be checked.
            @Suppress("DEPRECATION")
            pm.queryIntentActivities(mainAction, PackageManager.GET_DISABLED_COMPONENTS or PackageManager.MATCH_ALL)
        } catch (e: NullPointerException) {
            // A failing query counts as not disabled.
            return false
        }

        // A package with no launcher activity at all counts as disabled.
        if (activities.isEmpty()) {
            return true
        }

        // The first activity of this package in the DEFAULT, DISABLED or DISABLED_UNTIL_USED state
        // decides. Activities explicitly set to ENABLED are skipped, and if none decides the
        // result is false.
        for (info in activities) {
            if (info.activityInfo.packageName != packageName)
                continue

            val activityInfo = info.activityInfo
            val compName = ComponentName(activityInfo.packageName, activityInfo.name)

            val componentState = context.packageManager
                    .getComponentEnabledSetting(compName)

            when (componentState) {
                // DEFAULT means there is no runtime override, so the manifest's enabled flag
                // decides.
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ->
                    return !activityInfo.isEnabled
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED ->
                    return true
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ->
                    return true
            }
        }

        return false
    }

    fun toApplicationDetail(pi: PackageInfo): ApplicationDetail {
        return ApplicationDetail(
                pi.packageName,
                pi.versionName,
                getInstallerPackage(pi.packageName),
                pi.firstInstallTime,
                pi.lastUpdateTime,
                context.packageManager.getApplicationLabel(pi.applicationInfo).toString(),
                getSignatures(pi.packageName),
                isLauncherDisabled(pi.packageName)
        )
    }
}
