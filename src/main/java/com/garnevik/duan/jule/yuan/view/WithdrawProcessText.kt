/*
 * Wraps one TextView used as a withdraw milestone label and switches it between a selected style
 * (white text on the process background) and an unselected style (black text on a transparent
 * background). It starts unselected; WithdrawPercentAnimation later sets its text and selection.
 */
package com.garnevik.duan.jule.yuan.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garnevik.duan.jule.yuan.R

import org.jetbrains.anko.textColor

class WithdrawProcessText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {


    init {
        inflate(context, R.layout.withdraw_process_text, this)
        setTextUnSelect()
    }

    fun setTextSelect() {
        findViewById<TextView>(R.id.tv_withdraw_percent).apply {
            textColor = context.getColor(R.color.white)
            // Resources.getDrawable is given a null theme, so the drawable is resolved without a
            // theme.
            background = context.resources.getDrawable(R.drawable.bg_withdraw_process_text, null)
        }
    }

    fun setTextUnSelect() {
        findViewById<TextView>(R.id.tv_withdraw_percent).apply {
            textColor = context.getColor(R.color.black)
            background = context.resources.getDrawable(R.drawable.bg_transparent, null)
        }
    }

    /**
     * Kotlin resolves String arguments to the more specific String overload below, and both
     * overloads set the same TextView.
     */
    fun setText(text: CharSequence) {
        findViewById<TextView>(R.id.tv_withdraw_percent).text = text
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.tv_withdraw_percent).text = text
    }


}
