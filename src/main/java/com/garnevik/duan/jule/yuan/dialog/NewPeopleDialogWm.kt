/*
 * Shows a price in a cancellable dialog. Tapping the get image runs getCall and then dismisses the
 * dialog; tapping the close image only dismisses it.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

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
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.iv_pack_get).setOnClickListener {
            // The callback runs before dismissal, so it still sees the dialog open.
            getCall.invoke()
            dismiss()
        }
        // Double.toString keeps the decimal, so 2.0 shows as "2.0" and 1.5 as "1.5".
        findViewById<TextView>(R.id.tv_pack_price).text = price.toString()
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
