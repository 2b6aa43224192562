package com.garnevik.duan.jule.yuan.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

/**
 * Popup that shows a price. Tapping the get image runs getCall and then closes the popup.
 */
class NewPeopleDialogWm : CkBaseDialog {
    val price: Double
    val getCall: () -> Unit
    val mContext:Context

    override fun getContentViewId() = R.layout.dialog_newpeople

    constructor(mContext: Context, price: Double, getCall: () -> Unit):super(mContext) {
        this.mContext=mContext
        this.price = price
        this.getCall = getCall
    }

    override fun init() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        (findViewById<View>(R.id.iv_close) as ImageView).setOnClickListener { dismiss() }
        (findViewById<View>(R.id.iv_pack_get) as ImageView).setOnClickListener {
            // The callback runs before dismiss, so it sees the dialog still showing.
            getCall.invoke()
            dismiss()
        }
        (findViewById<View>(R.id.tv_pack_price) as TextView).text = price.toString()
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
