package com.garnevik.duan.jule.yuan.ui.mine

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

/**
 * Guide shown over a system settings page that the protect/mine screens open: it tells the user to
 * find this app in the list and turn its switch on. Any tap on the button closes it.
 */
class WmUsageDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wm_usage_dialog)
        findViewById<TextView>(R.id.tv_content).text =
            "在打开的设置页中找到「${applicationInfo.loadLabel(packageManager)}」，打开它后面的开关，然后返回本应用。"
        findViewById<TextView>(R.id.tv_know).setOnClickListener { finish() }
    }
}
