/*
 * Shows a title-less, full-width confirmation dialog for opening a membership plan, with a
 * tappable range in its agreement text that opens the service agreement as a web page.
 * showAgreementDialog sets the callback before show(), and onCreate then builds the view. The
 * agree button and the close button each call the callback and then dismiss the dialog. The back
 * key finishes the owner activity instead of just closing the dialog.
 */
package com.garnevik.duan.jule.yuan.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ui.web.WmWebHelper

class AgreementPayDialog : Dialog {

    /**
     * This must be non-null by the time either button is tapped, because the click handlers
     * dereference it with !!.
     */
    private var mCallBack: AgreementCallBack? = null

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    constructor(context: Context) :super(context)

    constructor(context: Context, themeResId: Int) :super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.app_pay_dialog_agreement_wm)
        setCanceledOnTouchOutside(false)
        // A fully transparent window background lets the layout draw its own shape. The
        // MATCH_PARENT width and WRAP_CONTENT height stretch the dialog across the screen and size
        // it to its content.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "确认开通"
        val mAgreement: TextView = findViewById(R.id.tv_agreement)
        mAgreement.highlightColor = Color.TRANSPARENT
        findViewById<RelativeLayout>(R.id.tv_agree).setOnClickListener {
            mCallBack!!.onAgree()
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            mCallBack!!.onDelay()
            dismiss()
        }
        setUserServiceText("我已阅读并同意《会员服务协议》,确认开通该套餐")
    }

    private fun setUserServiceText(discAgreement: String) {
        val span = ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_f54191))
        val ss = SpannableStringBuilder(discAgreement)
        val userService: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WmWebHelper.showWeb(
                    context,
                    "https://h5.agreement.example/protocol-config/hgdj/66e0527cbd87491c819043aa22cb7241.html",
                    "会员服务协议"
                )
            }
            override fun updateDrawState(ds: TextPaint) {
                // 不调用super，去掉默认的链接颜色和下划线
            }
        }
        // Offsets 7 to 15 cover the eight characters 《会员服务协议》 in the text passed from initView, so
        // changing that text means moving these offsets.
        ss.setSpan(span, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(userService, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_agreement).text = ss
        // LinkMovementMethod routes touches to the ClickableSpan; without it, the agreement range
        // would not respond to taps.
        findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
    }

    interface AgreementCallBack{
        fun onAgree()
        fun onDelay()
    }

    companion object{
        /**
         * 显示开通确认弹窗
         * @param activity
         * @param callBack
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            // A null activity produces no dialog, and the call does nothing.
            val loadingDialog: AgreementPayDialog? = activity?.run { AgreementPayDialog(this) }
            if (loadingDialog != null){
                loadingDialog.setCallBack(callBack)
                loadingDialog.setOwnerActivity(activity!!)
                loadingDialog.show()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        // Returning true for every key swallows it, so no key reaches the default dialog handling,
        // including back-key dismissal.
        return true
    }
}
