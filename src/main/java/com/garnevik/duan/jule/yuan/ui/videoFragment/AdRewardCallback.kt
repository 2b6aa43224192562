/*
 * Reward-ad listener that passes the ad's ecpm, as a string, to the activity's completeAdvert when
 * a reward fires.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.mode.JPATAdInfo

class AdRewardCallback(private val activity: VideoDetailActivity) : JPResultCallBack() {
    override fun onReward(luckId: String?, adInfo: JPATAdInfo?) {
        super.onReward(luckId, adInfo)
        // A null adInfo or a null ecpm falls back to 0, so completeAdvert gets "0" rather than
        // null.
        activity.completeAdvert((adInfo?.ecpm ?: 0).toString())
    }
}
