/*
 * Click listener that closes whichever dialog it is attached to and ignores a null dialog.
 */
package com.garnevik.duan.jule.yuan.ui

import android.app.Dialog
import android.view.View

import io.github.MisaLix.common.dialogs.DialogxOnClickListener

/**
 *  点击后隐藏弹框
 */
class DialogDismissListener : DialogxOnClickListener {
    override fun onClick(v: View?, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
