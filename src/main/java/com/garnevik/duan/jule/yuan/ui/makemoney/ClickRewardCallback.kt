/*
 * Handles the reward event of a shown ad. It records the red-package position on the view model,
 * sends a sign request carrying the ad's ecpm, and marks that item in the list.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import com.garnevik.duan.jule.yuan.adapter.RedPackageAdapter
import com.garnevik.duan.jule.yuan.adapter.RedPackageBean
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.mode.JPATAdInfo

class ClickRewardCallback(
    private val fragment: MakeMoneyFragment,
    private val position: Int,
    private val adapter: RedPackageAdapter,
) : JPResultCallBack() {
    override fun onReward(result: String?, adInfo: JPATAdInfo?) {
        super.onReward(result, adInfo)
        fragment.mViewModel.redRecyclePosition = position
        // When adInfo is null, ecpm is sent as 0.0.
        val map = hashMapOf<String, Any>(
            "x" to 1,
            "ecpm" to (adInfo?.ecpm ?: 0.toDouble())
        )
        fragment.mViewModel.doSign(map)
        // The bean number is position plus one, so position 0 becomes item 1, flagged true.
        adapter.setRedPackageData(position, RedPackageBean(position + 1, true))
        // Redraws only this row so it shows the new bean.
        adapter.notifyItemChanged(position)
    }
}
