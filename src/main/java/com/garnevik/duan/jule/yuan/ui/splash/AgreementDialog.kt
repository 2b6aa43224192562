/*
 * Shows a full-width, untitled consent dialog whose agree button reports acceptance only after the
 * user has toggled the check image on, while cancel reports a delay instead. Callers go through
 * showAgreementDialog, which sets the callback and also the owner activity, so the Back key
 * finishes that activity rather than closing the dialog. The consent sentence carries two
 * clickable spans that open web pages through WmWebHelper.showWeb1 with different keys and titles.
 */
package com.garnevik.duan.jule.yuan.ui.splash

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
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ui.web.WmWebHelper

class AgreementDialog : Dialog {

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private var mCallBack: AgreementCallBack? = null
    private var isChecked = false

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.app_splash_dialog_agreement_wm)
        setCanceledOnTouchOutside(false)
        // A ColorDrawable of 0 is fully transparent, so only what the layout itself draws is
        // visible behind the content.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "个人信息保护指引"
        // A transparent highlight color keeps this TextView from tinting text when a link in it is
        // pressed.
        findViewById<TextView>(R.id.tv_agreement)!!.setHighlightColor(Color.TRANSPARENT)
        // Both button handlers dereference mCallBack with !!, so a non-null callback must be set
        // before either button is tapped.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mCallBack!!.onDelay()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // isChecked starts false and changes only through the check image, so a first agree
            // tap always shows the toast.
            if (isChecked) {
                mCallBack!!.onAgree()
                dismiss()
            } else {
                ToastUtils.showShort("请先勾选协议!")
            }
        }

        findViewById<ImageView>(R.id.cb_pay_method).setOnClickListener {
            isChecked = !isChecked
            tick()
        }
        setUserServiceText("登录即代表同意《用户协议》和《隐私政策》")

    }

    /**
     * Only reads isChecked to pick the image, so it must run after every change to that flag.
     */
    fun tick() {
        if (isChecked) {
            findViewById<ImageView>(R.id.cb_pay_method).setImageResource(R.mipmap.ic_radio_selected)
        } else {
            findViewById<ImageView>(R.id.cb_pay_method).setImageResource(R.mipmap.ic_radio_unselect)
        }
    }

    private fun setUserServiceText(text: String) {
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_f53b8e))
        val spannable = SpannableStringBuilder(text)
        val agreementSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Helper.showAgreement(context)
            }

            // An empty updateDrawState drops ClickableSpan's default link color and underline,
            // leaving the ForegroundColorSpan color as the only styling.
            override fun updateDrawState(ds: TextPaint) {}
        }
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Helper.showPrivacy(context)
            }

            override fun updateDrawState(ds: TextPaint) {

            }
        }
        // The offsets only fit this exact 20-character sentence: 7 to 20 colors everything from
        // the first 《 to the end, 7 to 13 covers 《用户协议》, and 15 to 20 covers 隐私政策》. Changing the
        // text means recomputing all three.
        spannable.setSpan(colorSpan, 7, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(agreementSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(privacySpan, 15, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_user_service).text = spannable
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // neither onClick would fire.
        findViewById<TextView>(R.id.tv_user_service).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Both pages open through the same showWeb1 call with 1 as the last argument, and differ only
     * in key and title.
     */
    object Helper {
        fun showAgreement(context: Context) {
            WmWebHelper.showWeb1(context, "user_agreement", "用户协议", 1)
        }

        fun showPrivacy(context: Context) {
            WmWebHelper.showWeb1(context, "privacy_agreement", "隐私协议", 1)
        }
    }

    /**
     * Returning true consumes every key press. Back finishes the owner activity, and if no owner
     * was set, Back does nothing at all.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val ownerActivity = ownerActivity
            ownerActivity?.finish()
        }
        return true
    }

    /**
     * onAgree follows a checked agree tap and onDelay follows cancel, and each runs just before
     * dismiss.
     */
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    companion object {
        /**
         * With a null activity no dialog is built and the call does nothing, so the later !! is
         * reached only with a non-null activity.
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            var dialog: AgreementDialog? = null
            if (activity != null) {
                dialog = AgreementDialog(activity)
            }
            if (dialog != null) {
                dialog.setCallBack(callBack)
                dialog.ownerActivity = activity!!
                dialog.show()
            }
        }
    }
}
