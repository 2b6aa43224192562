package com.garnevik.duan.jule.yuan.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R

class MineAchieveAdapter(private val activity: Activity):
    BaseQuickAdapter<MedalItem, BaseViewHolder>(R.layout.mine_achieve_list_item) {
    override fun convert(holder: BaseViewHolder, item: MedalItem) {
        // Status 2 loads the claimed icon; any other status than 0, 1 or 2 loads nothing, so the
        // row keeps whatever image it already had.
        when (item.status) {
            0 ->  { // 未领取
                setMedalIcon(holder, item.notReceivedIconUrl)
            }
            1 ->  { // 已领取未佩戴
                setMedalIcon(holder, item.notClaimedIconUrl)
            }
            2 ->  { // 已领取已佩戴
                setMedalIcon(holder, item.claimedIconUrl)
            }
        }
    }
    /**
     * 设置勋章图标
     */
    private fun setMedalIcon(holder: BaseViewHolder, iconUrl: String) {
        val imageView = holder.getView<ImageView>(R.id.iv_mine_achieve_medal)
        // Glide is tied to the activity, so loads follow that activity's lifecycle.
        Glide.with(activity)
            .load(iconUrl)
            .into(imageView)
    }
}
