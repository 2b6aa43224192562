/*
 * Filters out repeat clicks that come within one second.
 */
package com.garnevik.duan.jule.yuan.util

object ClickUtil {

    private const val MIN_CLICK_DELAY_TIME = 1000L
    private var lastClickTime: Long = 0
    fun isFastClick(): Boolean {
        val curClickTime = System.currentTimeMillis()
        // lastClickTime is shared by every caller and moves only on accepted clicks. With clicks
        // at 0, 600 and 1100 ms, the click at 600 is rejected and the click at 1100 is accepted.
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true
        }
        lastClickTime = curClickTime
        return false
    }

}
