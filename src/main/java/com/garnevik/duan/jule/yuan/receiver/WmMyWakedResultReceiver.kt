/*
 * Passes each JPush wake callback's type straight to the library's default handling.
 */
package com.garnevik.duan.jule.yuan.receiver

import cn.jpush.android.service.WakedResultReceiver

class WmMyWakedResultReceiver : WakedResultReceiver() {
    override fun onWake(wakeType: Int) {
        super.onWake(wakeType)
    }
}
