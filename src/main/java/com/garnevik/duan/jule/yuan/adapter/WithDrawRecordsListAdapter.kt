/*
 * Lists withdrawal records. Each row shows the record's amount and application time exactly as
 * given, and maps its numeric status code to a fixed label.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.WithDrawRecordsBean

class WithDrawRecordsListAdapter(private val withDrawDataList: MutableList<WithDrawRecordsBean>) :
    BaseQuickAdapter<WithDrawRecordsBean, BaseViewHolder>(
        R.layout.item_withdraw_records, withDrawDataList
    ) {
    override fun convert(holder: BaseViewHolder, item: WithDrawRecordsBean) {
        holder.getView<TextView>(R.id.tv_withdraw_money).text = item.amount
        holder.getView<TextView>(R.id.tv_withdraw_time).text = item.applyTime
        val tvStatus: TextView = holder.getView(R.id.tv_status)
        // Codes 0 to 4 map to in progress, succeeded, failed, review rejected and review passed.
        // Any other code leaves tvStatus's text as it already was.
        when (item.status) {
            0 -> {
                tvStatus.text = "提现中"
            }

            1 -> {
                tvStatus.text = "提现成功"
            }

            2 -> {
                tvStatus.text = "提现失败"
            }

            3 -> {
                tvStatus.text = "审核不通过"
            }

            4 -> {
                tvStatus.text = "审核通过"
            }

            else -> {}
        }
    }
}
