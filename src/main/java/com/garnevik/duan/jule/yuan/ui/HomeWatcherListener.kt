/*
 * Home-key listener whose short-press and long-press callbacks both do nothing.
 */
package com.garnevik.duan.jule.yuan.ui

import com.garnevik.duan.jule.yuan.receiver.HomeWatcher

/**
 * home键监听，空实现
 */
class HomeWatcherListener : HomeWatcher.OnHomePressedListener {
    override fun onHomePressed() {
    }

    override fun onHomeLongPressed() {
    }
}
