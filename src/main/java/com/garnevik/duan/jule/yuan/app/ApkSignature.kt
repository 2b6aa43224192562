/*
 * Reads the app's own signing certificate through PackageManager and hashes the first one with
 * SHA-1; any exception along the way is caught and gives the empty result.
 */
package com.garnevik.duan.jule.yuan.app

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

object ApkSignature {
    /** SHA-1 fingerprint ("AB:CD:...") of the APK's signing certificate; "" when there is none. */
    @Suppress("DEPRECATION")
    fun getApkSHA1(context: Context): String = try {
        val pm = context.packageManager
        // From API 28 signingInfo supplies the signers; older releases only offer the deprecated
        // signatures array, which the @Suppress covers.
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
        } else {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
        val cert = signatures?.firstOrNull()?.toByteArray()
        if (cert == null) "" else MessageDigest.getInstance("SHA-1").digest(cert).joinToString(":") { "%02X".format(it) }
    } catch (e: Exception) {
        ""
    }
}
