package com.garnevik.duan.jule.yuan.util

import android.content.Context
import android.content.pm.PackageManager

/** Whether WeChat is installed, as the platform's package manager knows it. */
class WeixinAvilibleUtils {
    fun isWeixinAvilible(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
