/*
 * Shows the per-day coin awards from an invite message, one row per entry, with each entry's coin
 * total and its day.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.InviteMessageBean

class InviteIncomeListAdapter(
    private val list:MutableList<InviteMessageBean.InviteDayAwardCoinList>
) : BaseQuickAdapter<InviteMessageBean.InviteDayAwardCoinList, BaseViewHolder>(R.layout.item_invite_income,list) {
    override fun convert(holder: BaseViewHolder, item: InviteMessageBean.InviteDayAwardCoinList) {
        // The total goes through getMoneyDouble and the row shows the string form of that result.
        holder.getView<TextView>(R.id.tv_status).text = item.totalCoin.getMoneyDouble().toString()
        holder.getView<TextView>(R.id.tv_days).text = item.day
    }
}
