/*
 * Stand-in for the ad helper library's setup and preloading (it fronts the ad networks): a
 * preload marks the ad units ready at once and reports each as loaded.
 */
package com.seldemex.luck

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.seldemex.luck.ext.APAdManager
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.mode.LuckTypeId

object LuckHelper {
    /** No ad network to set up here. */
    fun init(context: Context, appId: String, p2: String, p3: Boolean) {
    }

    /** ads: ad unit (luck id) -> format. callback.onAdLoadSuccess per unit, on the main looper. */
    fun preloadAd(activity: Activity, ads: MutableMap<String, LuckTypeId>, callback: JPResultCallBack) {
        APAdManager.preload(ads)
        Handler(Looper.getMainLooper()).post { ads.keys.forEach { callback.onAdLoadSuccess(it) } }
    }
}
