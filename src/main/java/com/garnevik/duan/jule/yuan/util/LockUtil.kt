/*
 * Answers two questions about usage access: whether any activity handles the usage-access settings
 * action, and whether the app-ops service allows this app's usage-stats operation.
 */
package com.garnevik.duan.jule.yuan.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings

object LockUtil {
    /** The usage-access settings screen exists on this device. */
    fun isNoOption(context: Context): Boolean = context.packageManager
        .queryIntentActivities(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY)
        .isNotEmpty()

    /** Usage access (PACKAGE_USAGE_STATS) is granted. */
    fun isStatAccessPermissionSet(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so a
        // default or ignored mode reads as not granted.
        @Suppress("DEPRECATION")
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }
}
