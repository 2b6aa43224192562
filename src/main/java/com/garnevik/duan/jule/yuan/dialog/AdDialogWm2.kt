/*
 * Shows an ad prompt that previews one drama. Glide loads the drama's cover with a centre crop and
 * 16px rounded corners, and the drama's title and WmConstans.freeSet fill the two labels. Only the
 * close icon and the ad image respond to taps: close runs closeCall before it dismisses, and the
 * ad image dismisses before it runs adCall. A coroutine on the Main dispatcher counts down from
 * countdownTime, then dismisses the dialog and runs adCall. The dismiss listener cancels the
 * coroutine on any earlier dismissal.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bytedance.sdk.djx.model.DJXDrama
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ext.WmConstans
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AdDialogWm2(
    val mContext: Context,
    val drama: DJXDrama?,
    val adCall: () -> Unit,
    val closeCall: () -> Unit
) : CkBaseDialog(mContext) {

    val count: Int = 3
    val countdownTime = 3L
    var job: Job? = null

    private val contentViewId = R.layout.dialog_ad_show2

    override fun getContentViewId(): Int = contentViewId

    override fun init() {

        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            closeCall.invoke()
            dismiss()
        }

        // In this layout ll_adshow is looked up as an ImageView, not as a LinearLayout.
        findViewById<ImageView>(R.id.ll_adshow).setOnClickListener {
            dismiss()
            adCall.invoke()
        }
        Glide.with(context).load(drama?.coverImage)
            .transform(CenterCrop(), RoundedCorners(16))
            .into(findViewById<ImageView>(R.id.iv_video))
        findViewById<TextView>(R.id.tv_video_name).setText(drama?.title.toString())
        findViewById<TextView>(R.id.iv_freecount).setText(WmConstans.freeSet.toString())
        // Starting from 3, the label reads 3s, 2s, 1s. When time reaches 0 after the third
        // one-second delay, the loop dismisses the dialog, calls adCall and breaks.
        job = GlobalScope.launch(Dispatchers.Main) {
            var time = countdownTime
            while (isActive) {
                if (time <= 0) {
                    dismiss()
                    adCall.invoke()
                    break
                }
                findViewById<TextView>(R.id.tv_time).setText("${time}s后自动跳转广告")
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
