/*
 * Shows native and splash ads from the Luck SDK inside a caller-supplied container and reports
 * back through two lambdas. Both functions first check JPSky.getYIsShow(); when it is false, they
 * call noReview instead of loading. showXNAd picks a native ad from up to two position ids,
 * favouring ones already cached, and preloads the others so that later calls find a cache.
 * showSplashAd loads one splash ad and, on success or load failure, preloads further ad kinds.
 */
package com.garnevik.duan.jule.yuan.util

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.seldemex.luck.ads.LuckSource
import com.seldemex.luck.ext.APAdManager
import com.seldemex.luck.ext.UiExtKt
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.data.JPDetailHelper
import com.solrato.base.jpbuts.LogUtils
import com.solrato.base.mode.JPATAdInfo
import com.solrato.base.mode.JPAdError
import com.solrato.base.mode.JPBean
import com.solrato.base.mode.LuckTypeId

fun showXNAd(
    activity: Activity,
    viewGroup: ViewGroup,
    positionId: String,
    adFinished: () -> Unit = {},
    noReview: () -> Unit = {},
    isGoAttribution: Boolean? = true
) {
    LogUtils.d("showXNAd")

    // With isGoAttribution true and the flag off, this returns at once, so the container is left
    // as it is and noReview is not called; with isGoAttribution false it reaches the else branch
    // below.
    if (isGoAttribution!! && !JPSky.getYIsShow()) {
        return
    }
    viewGroup.visibility = View.VISIBLE
    if (JPSky.getYIsShow()) {

        var adBean: JPBean? = null

        //优先使用正常联盟广告位填充
        JPDetailHelper.findXBeanByPositionId(positionId)?.let {
            if (APAdManager.isAdReadyForNative(it.getLuckId(), activity)) {
                LogUtils.e("信息流有缓存--")
                adBean = JPBean(LuckTypeId.NATIVE, it.getLuckId())
            }

        }


        if (adBean == null) {

            JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.let {
                if (APAdManager.isAdReadyForNative(it.getLuckId(), activity)) {
                    LogUtils.e("信息流有缓存--")
                    adBean = JPBean(LuckTypeId.NATIVE, it.getLuckId())

                    // The fallback's cache is taken here, so positionId is preloaded for the next
                    // call.
                    JPDetailHelper.findXBeanByPositionId(positionId)?.let {
                        UiExtKt.preload(
                            activity, mutableMapOf<String, LuckTypeId>(
                                it.getLuckId() to LuckTypeId.NATIVE
                            )
                        )
                    }

                }
            }

        }

        if (adBean == null) {


            JPDetailHelper.findXBeanByPositionId(positionId)?.let {
                adBean = JPBean(LuckTypeId.NATIVE, it.getLuckId())
            }
        }

        // This is reached only when positionId has no configured entry, so nothing is loaded and
        // neither callback runs.
        if (adBean == null) {
            return
        }

        // The fallback position is preloaded on every call that gets this far, which keeps the
        // second step above able to find a cache.
        JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.let {
            UiExtKt.preload(
                activity, mutableMapOf<String, LuckTypeId>(
                    it.getLuckId() to LuckTypeId.NATIVE
                )
            )
        }

        LogUtils.d("showXNAd-----")
        LuckSource.Builder(activity, adBean)
            .setViewGroup(viewGroup).setYResultCallBack(object : JPResultCallBack() {
                override fun onAdLoadSuccess(placementId: String) {
                }

                // adFinished runs only when the ad is closed; a failed load calls neither lambda.
                override fun onAdClose(placementId: String, entity: JPATAdInfo) {
                    adFinished()
                }
            }).builder().load()


    } else {
        noReview()
    }
}


fun showSplashAd(
    activity: Activity,
    viewGroup: ViewGroup,
    adFinished: () -> Unit = {},
    noReview: () -> Unit = {}
) {

    try {


        if (JPSky.getYIsShow()) {

            val adBean = JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.let {
                JPBean(LuckTypeId.SPLASH, it.getLuckId())

            }


            // adBean may be null when that position has no entry. Every terminal callback calls
            // noReview before adFinished.
            LuckSource.Builder(activity, adBean)
                .setViewGroup(viewGroup).setYResultCallBack(object : JPResultCallBack() {
                    override fun onFail(error: JPAdError) {
                        noReview()
                        adFinished()
                    }

                    override fun onAdLoadFail(placementId: String, error: JPAdError) {
                        noReview()
                        adFinished()
                        UiExtKt.proloadInset(activity)
                        UiExtKt.proloadReward(activity)
                    }

                    override fun onAdClose(placementId: String, entity: JPATAdInfo) {
                        noReview()
                        adFinished()
                    }

                    override fun onAdLoadSuccess(placementId: String) {
                        Log.e("wey", "onAdLoadSuccessonAdLoadSuccess")
                        UiExtKt.proloadInset(activity)
                        UiExtKt.proloadReward(activity)
                    }
                }).builder().load()
        } else {
            noReview()
        }


    } catch (e: Exception) {
        // An exception calls only noReview, not adFinished.
        noReview()
    }
}
