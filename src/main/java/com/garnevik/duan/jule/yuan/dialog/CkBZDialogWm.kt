package com.garnevik.duan.jule.yuan.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

/**
 * Shown when the wallpaper's storage permission is refused: "去设置" opens the app's settings page
 * (or the page of settingsAction), "取消" closes.
 */
open class CkBZDialogWm(
    context: Context,
    private val settingsAction: String = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
) : CkBaseDialog(context) {

    override fun getContentViewId() = R.layout.dialog_permission_tip_wm

    override fun init() {
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            context.startActivity(Intent(settingsAction, Uri.parse("package:" + context.packageName)))
            dismiss()
        }
        findViewById<TextView>(R.id.bt_quit).setOnClickListener { dismiss() }
    }

    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null
    override fun setWidthScale() = 0.8f
}
