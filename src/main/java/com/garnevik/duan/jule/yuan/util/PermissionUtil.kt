package com.garnevik.duan.jule.yuan.util

import android.app.Activity
import com.blankj.utilcode.util.AppUtils

object PermissionUtil {
    /** Opens this app's details page in the system settings. */
    fun GoToSetting(activity: Activity?) = AppUtils.launchAppDetailsSettings()
}
