/*
 * Stand-in for the ad helper library's ad loader (it fronts the ad networks). An ad "shows" at
 * once on the main looper: load success, bidding, then by format: native puts a plain labelled
 * box into the container (a tap closes it); splash shows the box and closes; reward starts, rewards
 * (ecpm 1000.0), ends and closes; interstitial closes. No ad (no activity or no ad unit): onFail.
 */
package com.seldemex.luck.ads

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.seldemex.luck.ext.APAdManager
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.mode.JPATAdInfo
import com.solrato.base.mode.JPAdError
import com.solrato.base.mode.JPBean
import com.solrato.base.mode.LuckTypeId

class LuckSource private constructor(
    private val activity: Activity?,
    private val bean: JPBean?,
    private val viewGroup: ViewGroup?,
    private val callback: JPResultCallBack
) {
    class Builder(private val activity: Activity?, private val bean: JPBean?) {
        private var viewGroup: ViewGroup? = null
        private var callback = JPResultCallBack()

        fun setViewGroup(viewGroup: ViewGroup) = apply { this.viewGroup = viewGroup }

        fun setYResultCallBack(callback: JPResultCallBack) = apply { this.callback = callback }

        fun builder() = LuckSource(activity, bean, viewGroup, callback)
    }

    fun load() {
        Handler(Looper.getMainLooper()).post { show() }
    }

    private fun show() {
        if (activity == null || activity.isFinishing || bean == null) {
            callback.onFail(JPAdError(-1, "no ad"))
            return
        }
        val id = bean.luckId
        val info = JPATAdInfo(1000.0)
        APAdManager.take(bean.type, id)
        callback.onAdLoadSuccess(id)
        callback.onAdSourceBiddingAttempt(info)
        when (bean.type) {
            LuckTypeId.NATIVE -> viewGroup?.let { container ->
                container.removeAllViews()
                container.addView(box(activity).apply {
                    setOnClickListener {
                        container.removeView(this)
                        callback.onAdClose(id, info)
                    }
                })
            }
            LuckTypeId.SPLASH -> {
                viewGroup?.addView(box(activity))
                callback.onAdClose(id, info)
            }
            LuckTypeId.REWARD -> {
                callback.onAdVideoStart(id)
                callback.onReward(id, info)
                callback.onAdVideoEnd(id)
                callback.onAdClose(id, info)
            }
            else -> callback.onAdClose(id, info)
        }
    }

    /** The ad's face: a labelled coloured box. */
    private fun box(activity: Activity) = TextView(activity).apply {
        text = "广告"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF8A65"))
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (80 * activity.resources.displayMetrics.density).toInt()
        )
    }
}
