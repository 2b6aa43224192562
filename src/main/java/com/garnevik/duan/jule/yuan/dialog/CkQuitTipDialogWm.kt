/*
 * Quit confirmation dialog: bt_quit calls the listener's sure() and then closes the dialog, while
 * bt_cancle only closes it. The callback fires before dismiss, so the listener runs while the
 * dialog is still showing.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.content.Context
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

class CkQuitTipDialogWm(context: Context) : CkBaseDialog(context) {
    var listener: OnSelectQuitListener? = null
    var tcontext: Context = context

    override fun init() {
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            listener?.sure()
            dismiss()

        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener { dismiss() }
    }


    override fun getContentViewId() = R.layout.dialog_quit_tip_wm

    override fun setEnterAnim() = null
    override fun setExitAnim() = null

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * This has the same effect as assigning the listener property directly. Passing null stops
     * bt_quit from notifying anyone.
     */
    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun sure()
    }
}
