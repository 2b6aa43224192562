/*
 * Shows a withdraw progress bar with four milestone labels for 1, 10, 50 and 100, each built from
 * the withdraw_percent string resource. Only the 1 label starts selected. setProgress forwards the
 * value to the ProgressView, and setTextStyle and setImageViewStyle let callers switch a milestone
 * label or icon between reached and unreached.
 */
package com.garnevik.duan.jule.yuan.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garnevik.duan.jule.yuan.R

class WithdrawPercentAnimation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.withdraw_process_custom_view, this)
        defaultWithdrawText()
    }

    private fun defaultWithdrawText() {
        findViewById<WithdrawProcessText>(R.id.tv_withdraw_percent_1).apply {
            setText(formatWithdrawText("1"))
            setTextSelect()
        }
        findViewById<WithdrawProcessText>(R.id.tv_withdraw_percent_10).apply {
            setText(formatWithdrawText("10"))
        }
        findViewById<WithdrawProcessText>(R.id.tv_withdraw_percent_50).apply {
            setText(formatWithdrawText("50"))
        }
        findViewById<WithdrawProcessText>(R.id.tv_withdraw_percent_100).apply {
            setText(formatWithdrawText("100"))
        }
    }

    private fun formatWithdrawText(percent: String): String {
        // The percent string is substituted into the resource's format placeholder, so "10" fills
        // the slot in withdraw_percent.
        return context.resources.getString(R.string.withdraw_percent).format(percent)
    }


    fun setProgress(progress: Float) {
        // Always passes true as ProgressView's second argument.
        findViewById<ProgressView>(R.id.pv_withdraw_process).setProgress(progress, true)
    }


    fun setTextStyle(tv: WithdrawProcessText, isReached: Boolean? = false) {
        // isReached is nullable; both null and false give the unselected style, and only true
        // selects.
        if (isReached == true) {
            tv.setTextSelect()
        } else {
            tv.setTextUnSelect()
        }
    }

    fun setImageViewStyle(iv: ImageView, isReached: Boolean? = false) {
        // As with setTextStyle, only true shows the reached drawable; null falls through to
        // process_unreach.
        if (isReached == true) {
            iv.setImageResource(R.drawable.process_reached)
        } else {
            iv.setImageResource(R.drawable.process_unreach)
        }
    }

}
