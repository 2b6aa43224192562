package com.garnevik.duan.jule.yuan.ui.videoFragment

import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.mode.JPATAdInfo

class AdRewardCallback(private val activity: VideoDetailActivity) : JPResultCallBack() {
    override fun onReward(p0: String?, p1: JPATAdInfo?) {
        super.onReward(p0, p1)
        // Missing ad info still completes the advert, reporting ecpm as "0".
        activity.completeAdvert((p1?.ecpm ?: 0).toString())
    }
}
