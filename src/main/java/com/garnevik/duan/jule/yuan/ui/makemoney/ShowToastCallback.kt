/*
 * Shows the message as a short toast in the centre of the screen, with no offset.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils

object ShowToastCallback : (String?) -> Unit {
    override fun invoke(message: String?) {
        // A new toast is built on each call.
        ToastUtils.make()
            .setGravity(Gravity.CENTER, 0, 0)
            .setDurationIsLong(false)
            .show(message)
    }
}
