package com.garnevik.duan.jule.yuan.util

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.service.wallpaper.WallpaperService
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

/**
 * Permission checks of the "protect" rows, answered by the platform; the vendor screens open the
 * platform's settings pages. Status values: 0 = on, 1 = off.
 */
object AppRomutils {

    fun checkFloatPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun getFloatPermissionStatus(context: Context): Int = if (checkFloatPermission(context)) 0 else 1

    fun requestFloatPermission(activity: Activity) = activity.startActivity(
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
    )

    fun goVivoMainager(activity: Activity) = openAppDetails(activity)

    fun goMiMainager(activity: Activity) = openAppDetails(activity)

    private fun openAppDetails(activity: Activity) = activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
    )

    /** This app has a live wallpaper (a wallpaper service) and it is the current one. */
    fun isLiveWallpaperRunning(context: Context): Boolean =
        context.packageManager.queryIntentServices(Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.packageName), 0).isNotEmpty() &&
            WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName

    fun isWallpaperSet(context: Context): Boolean = isLiveWallpaperRunning(context)

    /** Showing over the lock screen needs the overlay permission. */
    fun canShowLockView(context: Context): Boolean = checkFloatPermission(context)

    fun getVivoLockStatus(context: Context): Int = if (canShowLockView(context)) 0 else 1

    /** The overlay permission lets an app start activities from the background. */
    fun canBackgroundStart(context: Context): Boolean = checkFloatPermission(context)

    fun getvivoBgStartActivityPermissionStatus(context: Context): Int = if (canBackgroundStart(context)) 0 else 1

    fun isIgnoringBatteryOptimizations(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    /** The ROM is one of those the vendor rows serve (Xiaomi, vivo). */
    fun checkRom(context: Context): Boolean =
        Build.MANUFACTURER.equals("Xiaomi", true) || Build.MANUFACTURER.equals("vivo", true)
}
