/*
 * Collects a feedback message and an 11-digit phone number, tags them with a category code chosen
 * in a radio group, and submits them through FeedbackViewModel. initView wires every listener, and
 * the commit button builds a WmFeedbackBean only after the phone and content checks pass. The
 * result comes back through the view model's feedback LiveData, which startObserve turns into a
 * toast before closing the screen. A contact dialog is created once, reused, and offers a
 * copy-to-clipboard action.
 */
package com.garnevik.duan.jule.yuan.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.gxjh.weather.meteorological.expert.ext.isMobileNO
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.WmFeedbackBean
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.vm.FeedbackViewModel

import kotlinx.android.synthetic.main.activity_feedback_wm.*
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class WmFeedbackActivity : BaseVMActivity<FeedbackViewModel>() {
    private var mDialog: Dialog? = null

    /**
     * Category code sent with the feedback. It stays 1, the rb_jy value, until the radio group
     * reports a change; the other branches set 2, 3 and 99.
     */
    var feedbackType = 1
    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<ConstraintLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl_top)

        StatusBarUtil.darkMode(this)
        iv_back.setOnClickListener { finish() }


        et_idea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Reads the EditText's current text rather than s. The toast repeats on every
                // change while the length is 200 or more, so each keystroke or deletion that
                // leaves 200 or more characters shows it again.
                if (et_idea.text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }

        })


        // Each branch sets the code, colours the checked button color_383838 and colours the other
        // three color_888888, so only the selected option appears dark.
        rg_feedback.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    rb_jy.textColor = resources.getColor(R.color.color_383838)
                    rb_ts.textColor = resources.getColor(R.color.color_888888)
                    rb_gz.textColor = resources.getColor(R.color.color_888888)
                    rb_qt.textColor = resources.getColor(R.color.color_888888)
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    rb_jy.textColor = resources.getColor(R.color.color_888888)
                    rb_ts.textColor = resources.getColor(R.color.color_383838)
                    rb_gz.textColor = resources.getColor(R.color.color_888888)
                    rb_qt.textColor = resources.getColor(R.color.color_888888)
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    rb_jy.textColor = resources.getColor(R.color.color_888888)
                    rb_ts.textColor = resources.getColor(R.color.color_888888)
                    rb_gz.textColor = resources.getColor(R.color.color_383838)
                    rb_qt.textColor = resources.getColor(R.color.color_888888)
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    rb_jy.textColor = resources.getColor(R.color.color_888888)
                    rb_ts.textColor = resources.getColor(R.color.color_888888)
                    rb_gz.textColor = resources.getColor(R.color.color_888888)
                    rb_qt.textColor = resources.getColor(R.color.color_383838)
                }
            }
        }


        iv_back.setOnClickListener { finish() }
        tv_commit.setOnClickListener {
            // The phone must be exactly 11 characters and pass isMobileNO before the content is
            // checked at all. A failure here jumps to the last else branch.
            if (et_phone.text.toString().length == 11 && et_phone.text.toString().isMobileNO()) {
                // trim with it <= ' ' strips spaces and control characters from both ends, so
                // content made only of whitespace counts as empty.
                if (!StringUtils.isEmpty(et_idea.text.toString().trim { it <= ' ' })) {
                    if (!StringUtils.isEmpty(et_phone.text.toString().trim { it <= ' ' }) && et_phone.text.toString().length == 11) {
                        // The bean receives the same trimmed strings that were validated, plus app
                        // version and device id from the utility library.
                        val feed = WmFeedbackBean()
                        feed.appSource = "gxjh_djly"
                        feed.appVersion = AppUtils.getAppVersionName()
                        feed.deviceId = DeviceUtils.getUniqueDeviceId()
                        feed.content = et_idea.text.toString().trim { it <= ' ' }
                        feed.contactInformation = et_phone.text.toString().trim { it <= ' ' }
                        feed.feedbackType = feedbackType
                        // No result is returned here; the reply arrives asynchronously through
                        // mViewModel.feedback, which is observed in startObserve.
                        mViewModel.getFeedback(feed)
                    } else {
                        ToastUtils.showShort("反馈内容或者联系人不能为空")
                    }
                } else {
                    ToastUtils.showShort("反馈内容或者联系人不能为空")
                }
            } else {
                ToastUtils.showShort("请输入正确的手机号码")
            }
        }

        tv_lxkf.setOnClickListener {
            showContact()
        }
    }

    override fun initData() {
    }

    override fun setLayoutId(): Int = R.layout.activity_feedback_wm

    /**
     * The view model instance comes from Koin's getViewModel, tied to this activity.
     */
    override fun initVM(): FeedbackViewModel = getViewModel()

    override fun startObserve() {
        // The observer is bound to this activity's lifecycle. Any string emitted is shown as a
        // toast, and the activity then finishes, so one emission ends the screen.
        mViewModel.feedback.observe(
            this,
            Observer<String> {
                ToastUtils.showShort(it)
                finish()
            }
        )
    }

    private fun showContact() {
        // The dialog is built only on the first call, and later taps reuse the same instance.
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.DialogTheme2)
        }
        // Setting the layout again inflates fresh views on each call, which is why the click
        // listeners below are attached every time.
        mDialog!!.setContentView(R.layout.dialog_kf_wm)

        mDialog!!.findViewById<View>(R.id.iv_fock).setOnClickListener {
            mDialog!!.dismiss()
        }
        // Puts a fixed plain-text value on the system clipboard under a label, then confirms with
        // a toast using the application context.
        mDialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val cmb =
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            //创建ClipData对象
            //第一个参数只是一个标记，随便传入。
            //第二个参数是要复制到剪贴板的文本。
            val clip = ClipData.newPlainText("Label", "1000000000")
            //传入clipData对象.
            cmb.setPrimaryClip(clip)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }


        // Outside touches no longer close the dialog, leaving the iv_fock listener as its close
        // button. The back key still cancels it, because cancelable is left unchanged.
        mDialog!!.setCanceledOnTouchOutside(false)
        mDialog!!.show()
    }
}
