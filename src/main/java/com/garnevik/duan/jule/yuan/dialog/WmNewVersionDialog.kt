/*
 * Shows an update notice whose texts come from the constructor, and whose update button hands
 * apkUrl to whichever app handles ACTION_VIEW. The force flag is parsed once into isForce. In init
 * it decides three things: whether the back key cancels, whether the later button shows, and
 * whether the update button also closes the dialog.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

/**
 * New-version notice: shows the release notes; "立即更新" opens apkUrl. A forced update ("1" or
 * "true") hides "以后再说" and cannot be dismissed.
 */
class WmNewVersionDialog(
    private val activity: Activity,
    private val version: String,
    private val content: String,
    private val apkUrl: String,
    force: String
) : CkBaseDialog(activity) {

    /**
     * Only "1", or "true" in any letter case, counts as forced; "0", "" or "yes" do not.
     */
    private val isForce = force == "1" || force.equals("true", true)

    override fun getContentViewId() = R.layout.dialog_wm_new_version

    override fun init() {
        setCancelable(!isForce)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V$version"
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.bt_cancel).apply {
            visibility = if (isForce) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.bt_sure).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
            // A forced dialog stays open after the update button is pressed.
            if (!isForce) dismiss()
        }
    }

    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null
    override fun setWidthScale() = 0.8f
}
