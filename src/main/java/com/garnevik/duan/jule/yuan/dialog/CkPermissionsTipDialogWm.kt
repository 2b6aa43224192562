/*
 * Permission tip dialog with two buttons: bt_cancle calls the listener's sure() and then
 * dismisses, while bt_quit dismisses without notifying anyone. With no listener set, both buttons
 * just close the dialog.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.content.Context
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

class CkPermissionsTipDialogWm(context: Context) : CkBaseDialog(context) {
    var listener: OnSelectQuitListener? = null
    var tcontext: Context = context

    override fun init() {
        // The layout must contain TextViews with ids bt_cancle and bt_quit, because init looks
        // both up by id and attaches a click handler to each.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            listener?.sure()
            dismiss()

        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener { dismiss() }
    }


    override fun getContentViewId() = R.layout.dialog_permission_tip_wm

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
