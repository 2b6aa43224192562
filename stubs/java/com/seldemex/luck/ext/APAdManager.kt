/*
 * Stand-in for the ad helper library's ad cache (ads loaded from the ad networks).
 */
package com.seldemex.luck.ext

import android.app.Activity
import com.solrato.base.mode.LuckTypeId

object APAdManager {
    private val ready = mutableSetOf<String>()

    internal fun preload(ads: Map<String, LuckTypeId>) {
        ads.forEach { (luckId, type) -> ready.add("$type:$luckId") }
    }

    /** A shown ad leaves the cache. */
    internal fun take(type: LuckTypeId, luckId: String) {
        ready.remove("$type:$luckId")
    }

    fun isAdReadyForNative(luckId: String, activity: Activity): Boolean = "${LuckTypeId.NATIVE}:$luckId" in ready
}
