/*
 * About screen that shows "V" plus the app's version name. Tapping the version reveals tv_oaid,
 * which displays the value read from JPMmkvUtils under the OAID key. Tapping tv_oaid copies that
 * same value to the clipboard and shows a toast. Status bar setup and the texts are handled in
 * initData, while initView only wires the back button.
 */
package com.garnevik.duan.jule.yuan.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ui.base.BaseActivity
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.solrato.base.jputs.JPMmkvUtils
import kotlinx.android.synthetic.main.activity_about_us_wm.*

class WmAboutUsActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_about_us_wm

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener {
            finish()
        }

    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)
        tv_title.text = "关于我们"
        tv_version.text = "V" + AppUtils.getAppVersionName()
        tv_version.setOnClickListener {
            tv_oaid.visibility = View.VISIBLE
        }
        tv_oaid.setOnClickListener {
            // Reads the value again at tap time instead of reusing the displayed text.
            copyToClipboard("${JPMmkvUtils.getString(OAID)}");
        }
        tv_oaid.text = "oaid=" + JPMmkvUtils.getString(OAID)

    }

    // Storage key used for both the displayed and the copied read.
    val OAID = "rT8gVjhtUHNr2pvVPRmDqQ=="

    /*** 复制到剪切板 */
    fun copyToClipboard(s: String) {
        // Sets the text property of android.text.ClipboardManager, which replaces whatever the
        // clipboard held.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as android.text.ClipboardManager
        clipboard.text = s
        Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show()
    }
}
