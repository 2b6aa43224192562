/*
 * Stand-in for the ad helper library's show calls (rewarded video, native feed, splash from the
 * ad networks): each loads one ad through LuckSource.
 */
package com.seldemex.luck.ext

import android.app.Activity
import android.view.ViewGroup
import com.seldemex.luck.ads.LuckSource
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.mode.JPATAdInfo
import com.solrato.base.mode.JPAdError
import com.solrato.base.mode.JPBean
import com.solrato.base.mode.LuckTypeId

/** The library's own ad unit for the calls below (they name no position). */
internal const val AD_UNIT = ""

/** Shows a rewarded video; callback gets onReward with the ad's ecpm. */
fun showAdvertisement(activity: Activity, flag: Boolean, onClick: (String) -> Unit, callback: JPResultCallBack) {
    LuckSource.Builder(activity, JPBean(LuckTypeId.REWARD, AD_UNIT)).setYResultCallBack(callback).builder().load()
}

@JvmName("showAdvertisementFrom")
fun Activity.showAdvertisement(flag: Boolean, onClick: (String) -> Unit, callback: JPResultCallBack) {
    showAdvertisement(this, flag, onClick, callback)
}

/** A native ad into container. */
fun Activity.showXNAd(container: ViewGroup) {
    LuckSource.Builder(this, JPBean(LuckTypeId.NATIVE, AD_UNIT)).setViewGroup(container).builder().load()
}

/** A splash ad into container; onFinish once it closes or fails. */
fun Activity.showSplashAd(container: ViewGroup, onFinish: () -> Unit) {
    LuckSource.Builder(this, JPBean(LuckTypeId.SPLASH, AD_UNIT)).setViewGroup(container)
        .setYResultCallBack(object : JPResultCallBack() {
            override fun onAdClose(placementId: String?, adInfo: JPATAdInfo?) = onFinish()
            override fun onAdLoadFail(placementId: String?, error: JPAdError?) = onFinish()
            override fun onFail(error: JPAdError?) = onFinish()
        }).builder().load()
}
