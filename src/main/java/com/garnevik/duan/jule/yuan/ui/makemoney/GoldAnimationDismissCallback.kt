/*
 * Dismiss listener for the gold animation dialog that does nothing when called.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import com.garnevik.duan.jule.yuan.callback.DialogDismissCallback

class GoldAnimationDismissCallback : DialogDismissCallback {
    override fun dismiss() {
    }
}
