/*
 * Gives the screen width in pixels and converts dp to pixels.
 */
package com.garnevik.duan.jule.yuan.util

import android.content.res.Resources

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()

    /**
     * Uses the system display density without rounding, so 16 dp at density 2.75 gives 44.0 px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
