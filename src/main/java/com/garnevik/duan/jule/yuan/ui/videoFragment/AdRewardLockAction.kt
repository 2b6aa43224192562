/*
 * Raises the activity's lockSet to at least WmConstans.freeSet, then runs the wrapped callback.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import com.garnevik.duan.jule.yuan.ext.WmConstans
import kotlin.math.max

class AdRewardLockAction(private val activity: VideoDetailActivity,private val ad: () -> Unit): () -> Unit{
    override fun invoke() {
        // max keeps a larger lockSet as it is; for example, freeSet 3 with lockSet 1 gives 3, and
        // lockSet 5 stays 5.
        activity.lockSet= max(WmConstans.freeSet, activity.lockSet)
        ad()

    }
}
