/*
 * Shows the message as a short toast in the centre of the screen; the body matches
 * ShowToastCallback line for line.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils

object ShowToastFromObserveCallback : (String?) -> Unit {
    override fun invoke(message: String?) {
        ToastUtils.make()
            .setGravity(Gravity.CENTER, 0, 0)
            .setDurationIsLong(false)
            .show(message)
    }
}
