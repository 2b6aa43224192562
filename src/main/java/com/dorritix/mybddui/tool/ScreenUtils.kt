package com.dorritix.mybddui.tool

import android.content.Context

object ScreenUtils {
    /** dp to whole pixels, rounded. */
    fun dpToPxInt(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
