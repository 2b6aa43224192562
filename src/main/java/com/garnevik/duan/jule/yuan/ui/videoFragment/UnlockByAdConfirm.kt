/*
 * Confirms an ad unlock to the SDK's unlock callback. It passes the drama id, the activity's
 * lockSet, the ad unlock method and false.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod

/**
 * 广告解锁确认回调
 */
class UnlockByAdConfirm(private val drama: DJXDrama, private val activity: VideoDetailActivity, private val callback: IDJXDramaUnlockListener.UnlockCallback): () -> Unit{
    override fun invoke() {
        // lockSet is read at invoke time, not at construction, so earlier changes are included,
        // such as the ones AdRewardLockAction makes.
        callback.onConfirm(
            DJXDramaUnlockInfo(
                drama.id, activity.lockSet, DJXDramaUnlockMethod.METHOD_AD,
                false
            )
        )
    }
}
