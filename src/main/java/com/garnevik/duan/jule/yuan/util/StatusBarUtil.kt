package com.garnevik.duan.jule.yuan.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.BarUtils

/** For content drawn under the (ImmersionBar) transparent status bar. */
object StatusBarUtil {
    /** Dark ([dark]) or light status bar icons. */
    fun darkMode(activity: Activity, dark: Boolean = true) = BarUtils.setStatusBarLightMode(activity, dark)

    /** Adds the status bar height to the view's top padding (and to a fixed height). */
    fun setPaddingSmart(context: Context, view: View) {
        val height = BarUtils.getStatusBarHeight()
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun setMargin(context: Context, view: View) = BarUtils.addMarginTopEqualStatusBarHeight(view)
}
