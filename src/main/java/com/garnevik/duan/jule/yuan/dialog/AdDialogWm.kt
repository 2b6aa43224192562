/*
 * Shows a prompt to play an ad, with a close icon, a close row, an ad row and a label built from
 * free. Both close controls run closeCall before they dismiss the dialog, while the ad row
 * dismisses first and then runs adCall. A coroutine on the Main dispatcher counts down from
 * countdownTime and runs adCall by itself when the count ends, so the ad starts even without a
 * tap. The dismiss listener cancels that coroutine, so any earlier dismissal stops the countdown.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AdDialogWm(
    val mContext: Context,
    val free: Int,
    val adCall: () -> Unit,
    val closeCall: () -> Unit
) : CkBaseDialog(mContext) {

    val count: Int = 3
    val countdownTime = 3L
    var job: Job? = null

    private val contentViewId = R.layout.dialog_ad_show

    override fun getContentViewId(): Int = contentViewId

    override fun init() {

        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            closeCall.invoke()
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_adshow).setOnClickListener {
            dismiss()
            adCall.invoke()
        }
        findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            closeCall.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.iv_freecount).setText("看激励视频解锁${free}集剧情")

        // Traced with countdownTime 3: the label shows 3s, then 2s, then 1s, one second apart.
        // After the third delay time is 0, so about three seconds in, the dialog closes and adCall
        // runs.
        job = GlobalScope.launch(Dispatchers.Main) {
            var time = countdownTime
            while (isActive) {
                if (time <= 0) {
                    dismiss()
                    adCall.invoke()
                    break
                }
                findViewById<TextView>(R.id.tv_time).setText("${time}s后自动进入广告")
                time--
                delay(1000)
            }
        }
        setOnDismissListener {
            job?.cancel()
        }


    }

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
