/*
 * Inflates the award_progress layout into itself and fills three gold labels once, at
 * construction. After that, callers only push progress values, and setProgress forwards each one
 * unchanged, together with a true flag, to the inner ProgressView.
 */
package com.garnevik.duan.jule.yuan.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnevik.duan.jule.yuan.R

class AwardProgressView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context!!, attributeSet, defStyleAttr){
    init {
        inflate(context, R.layout.award_progress, this)
        renderMostText()
    }

    /**
     * 设置进度
     */
    fun setProgress(progress: Float) {
        findViewById<ProgressView>(R.id.progressView).setProgress(
            progress, true
        )
    }

    /**
     * 渲染最多可提取的金币
     */
    private fun renderMostText() {
        with (context.resources) {
            // The three amounts are fixed literals put into the my_total_gold format string, so
            // they never follow the progress value.
            findViewById<TextView>(R.id.tv_second_most_gold).text = String.format(getString(R.string.my_total_gold), "33.33")
            findViewById<TextView>(R.id.tv_four_most_gold).text = String.format(getString(R.string.my_total_gold), "66.66")
            findViewById<TextView>(R.id.tv_seven_most_gold).text = String.format(getString(R.string.my_total_gold), "199.99")
        }
    }

}
