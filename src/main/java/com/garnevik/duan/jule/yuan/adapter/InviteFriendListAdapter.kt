/*
 * Shows invite-reward rows of two kinds: a friend row with a round avatar and reward amount, and a
 * default row with only the amount. Each bean's item type picks the layout mapped in init, and
 * convert fills the views for that kind.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.InviteFriendHeadBean

class InviteFriendListAdapter(data: MutableList<InviteFriendHeadBean>?) : BaseMultiItemQuickAdapter<InviteFriendHeadBean, BaseViewHolder>(data) {
    companion object {
        const val ITEM_NORMAL_LEVEL = 1
        /**
         * Values matched against each bean's item type in init and convert; there is no type 0.
         */
        const val ITEM_DEFAULT = 2
    }

    init {
        addItemType(ITEM_NORMAL_LEVEL, R.layout.item_mine_invite_friend)
        addItemType(ITEM_DEFAULT, R.layout.item_mine_invite_friend_default)
    }

    override fun convert(helper: BaseViewHolder, item: InviteFriendHeadBean) {
        when (helper.itemViewType) {
            ITEM_NORMAL_LEVEL -> {
                val ivHead: ImageView = helper.getView(R.id.iv_head)
                val tvCashText: TextView = helper.getView(R.id.tv_cash_text)
                // Avatars are circle-cropped, and a failed load shows the default head image.
                val options = RequestOptions.circleCropTransform().error(R.mipmap.ic_invite_head_default)
                Glide.with(helper.itemView.context).load(item.data?.headImgUrl).apply(options).into(ivHead)
                // item.data is nullable; when it or the amount is null, the string template writes
                // the text null before 元.
                tvCashText.text = "${item.data?.awardCoinRMB}" + "元"
            }
            ITEM_DEFAULT -> {
                val ivHead: ImageView = helper.getView(R.id.ic_invite_receive)
                val tvCashText: TextView = helper.getView(R.id.tv_cash_text)

                // Same amount text as the friend row, built the same way, so a null amount shows
                // the same way here.
                tvCashText.text = "${item.data?.awardCoinRMB}" + "元"
            }
        }

    }

}
