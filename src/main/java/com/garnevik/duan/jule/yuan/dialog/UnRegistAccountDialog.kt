/*
 * Asks the user to confirm deleting their account, in one of two wordings chosen by step.
 * Confirming calls the optional OnClickListen and then dismisses; cancelling only dismisses.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.gxjh.weather.meteorological.expert.ext.click
import com.garnevik.duan.jule.yuan.R

class UnRegistAccountDialog(context: Context, private var step: Int) : CkBaseDialog(context) {
    override fun init() {
        // Step 1 replaces the title, the confirm label and the content text. Any other step
        // replaces only the content and keeps the layout's title and button text.
        if(step == 1){
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_sure).text = "确认"
            // Html.fromHtml renders the font tag, so the clause inside it appears in red.
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml( "注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        findViewById<TextView>(R.id.tv_sure).click {
            // With no listener set, confirming only closes the dialog.
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }

    /**
     * Public, so it can be set directly or through setSureListen; both write the same field.
     */
    var onClickListen: OnClickListen? = null

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }

    override fun getContentViewId() = R.layout.dialog_unregist_account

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
