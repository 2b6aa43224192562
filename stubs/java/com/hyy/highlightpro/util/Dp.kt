// Stand-in for the guide-highlight library's dp helpers (system display density).
package com.hyy.highlightpro.util

import android.content.res.Resources

val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

fun Int.getDp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
