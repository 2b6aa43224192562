/*
 * Confirmation dialog for a delete action: the bt_sure button notifies the registered
 * OnSelectQuitListener and then dismisses, while bt_cancel only dismisses. The listener can be set
 * through the property or through setOnSelectButtonListener, and if it is never set, bt_sure just
 * closes the dialog.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.content.Context
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

class CkMineDeleteDialogWm(context: Context) : CkBaseDialog(context) {
    var listener: OnSelectQuitListener? = null
    var tcontext: Context = context

    override fun init() {
        findViewById<TextView>(R.id.bt_sure).setOnClickListener {
            // The listener is read when the click happens, so a listener set after the dialog is
            // shown still gets the call.
            listener?.sure()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancel).setOnClickListener { dismiss() }
    }

    override fun getContentViewId() = R.layout.dialog_mine_delete_wm

    override fun setEnterAnim() = null
    override fun setExitAnim() = null

    override fun setWidthScale(): Float {
        return 0.8f
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun sure()
    }
}
