/*
 * Shows an advertisement. On reward, ClickRewardCallback signs and marks the item at position in
 * the adapter.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import com.garnevik.duan.jule.yuan.adapter.RedPackageAdapter
import com.seldemex.luck.ext.showAdvertisement

class ShowRewardAdAction(
    private val fragment: MakeMoneyFragment,
    private val position: Int,
    private val adapter: RedPackageAdapter,
) : () -> Unit {
    override fun invoke() {
        //展示广告
        val activity = fragment.requireActivity()
        showAdvertisement(
            activity,
            false,
            ClickAdvertNoopCallback,
            ClickRewardCallback(fragment, position, adapter)
        )
    }
}
