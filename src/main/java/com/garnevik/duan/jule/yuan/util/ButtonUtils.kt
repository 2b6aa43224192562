/*
 * Reports a click as a repeat only when the same view id comes again within diffMillis; a repeat
 * leaves the stored time unchanged.
 */
package com.garnevik.duan.jule.yuan.util

/** Double-click guard per view id. */
object ButtonUtils {
    private var lastViewId = 0
    private var lastClickTime = 0L

    fun isFastDoubleClick(viewId: Int, diffMillis: Long): Boolean {
        val now = System.currentTimeMillis()
        if (viewId == lastViewId && now - lastClickTime < diffMillis) return true
        lastViewId = viewId
        lastClickTime = now
        return false
    }
}
