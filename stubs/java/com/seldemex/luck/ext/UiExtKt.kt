/*
 * Stand-in for the ad helper library's preload calls (ads loaded from the ad networks).
 */
package com.seldemex.luck.ext

import android.app.Activity
import com.solrato.base.mode.LuckTypeId

object UiExtKt {
    fun preload(activity: Activity, ads: MutableMap<String, LuckTypeId>) {
        APAdManager.preload(ads)
    }

    fun proloadInset(activity: Activity) {
        APAdManager.preload(mapOf(AD_UNIT to LuckTypeId.INSERT))
    }

    fun proloadReward(activity: Activity) {
        APAdManager.preload(mapOf(AD_UNIT to LuckTypeId.REWARD))
    }
}
