/*
 * Shows a full-screen, dimmed dialog that describes one permission chosen by code: "0" gives the
 * device permission text and "1" gives storage. show fills in the texts only after super.show,
 * because Dialog runs onCreate, and so sets the layout, during its first show. Once dismiss has
 * run, later show calls are ignored. Back finishes the owner activity if one is set, and every key
 * press is consumed.
 */
package com.garnevik.duan.jule.yuan.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

class PermissionDialog(context: Context, code: String?) : Dialog(context) {
    /**
     * The constructor value always replaces this default in init. Any code other than "0" or "1"
     * makes show do nothing and leaves the texts unset.
     */
    private var code: String? = "0"//0设备权限  1存储权限

    /**
     * There is one flag per code, set in dismiss and never cleared. Before dismissal show may run
     * repeatedly, but after it the instance stays hidden.
     */
    private var isDismiss = false
    private var isDismiss1 = false

    init {
        this.code = code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jx_splash_dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun initView() {
        if (code == "0") {
            findViewById<TextView>(R.id.tv_permission_name).text = "设备权限"
            findViewById<TextView>(R.id.tv_permission_content).text = "用于识别设备，进行设备安全保障等功能"
        } else if (code == "1") {
            findViewById<TextView>(R.id.tv_permission_name).text = "存储权限"
            findViewById<TextView>(R.id.tv_permission_content).text = "用于缓存图片，存储相关必要信息"
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val ownerActivity = ownerActivity
            ownerActivity?.finish()
        }
        return true
    }

    override fun show() {
        Log.e("Permissdialog", "show:" + System.currentTimeMillis() + " code = " + code)
        if (code == "0") {
            if (!isDismiss) {
                super.show()
                initView()
            }
        } else if (code == "1") {
            if (!isDismiss1) {
                super.show()
                initView()
            }
        }
    }

    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:" + System.currentTimeMillis() + " code = " + code)
        if (code == "0") {
            isDismiss = true
        } else if (code == "1") {
            isDismiss1 = true
        }
        super.dismiss()
    }


}
