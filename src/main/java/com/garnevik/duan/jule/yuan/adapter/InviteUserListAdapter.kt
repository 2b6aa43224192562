/*
 * Lists invited users, each bound from one bean into a row with a round avatar, nickname, invite
 * time and reward amount in 元.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.InviteMessageBean

/**
 * The list is kept as a property and also handed to the base adapter as its data.
 */
class InviteUserListAdapter(private val list: MutableList<InviteMessageBean.InviteUserList>) : BaseQuickAdapter<InviteMessageBean.InviteUserList, BaseViewHolder>(R.layout.item_invite_friend, list) {
    override fun convert(helper: BaseViewHolder, item: InviteMessageBean.InviteUserList) {
        val ivHead: ImageView = helper.getView(R.id.iv_head)
        // Circle-cropped avatar with the default head image on load error.
        val options = RequestOptions.circleCropTransform().error(R.mipmap.ic_invite_head_default)
        Glide.with(helper.itemView.context).load(item.headImgUrl).apply(options).into(ivHead)

        helper.getView<TextView>(R.id.tv_name).text = item.nickName
        helper.getView<TextView>(R.id.tv_time).text = item.inviteTime
        // The amount comes from passing awardCoin through getMoneyDouble, then 元 is appended.
        helper.getView<TextView>(R.id.tv_cash_text).text = "${getMoneyDouble(item.awardCoin)}" + "元"
    }

}
