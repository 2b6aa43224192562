/*
 * Binds PayProductBean entries into the membership product item layout. convert fills in the tags,
 * name, price and description, then styles the row from two flags. itemRule.cyclePay picks the
 * unit label and whether the plain price row or the cycle price view is visible, and isSelect
 * picks a dark or white background with matching text colors. Each branch sets every view it
 * touches, so a recycled holder never keeps the previous item's look.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.app.Activity
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.hgBean.PayProductBean
import org.jetbrains.anko.textColor

class ActivateMemberShipProductAdapter(
    val activity: Activity,
    dataList: MutableList<PayProductBean>
) :
    BaseQuickAdapter<PayProductBean, BaseViewHolder>(
        R.layout.item_memebr_ship_product,
        dataList
    ) {
    override fun convert(holder: BaseViewHolder, item: PayProductBean) {
        val tags = item.tags
        // Null or empty tags hide the tag view; otherwise it is shown with the tags text.
        if (!tags.isNullOrEmpty()) {
            holder.setGone(R.id.tv_tags, false)
                .setText(R.id.tv_tags, item.tags)
        } else {
            holder.setGone(R.id.tv_tags, true)
        }
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_price, item.showPrice)
            .setText(R.id.tv_desp, item.describe)

        val tvDesp = holder.getView<TextView>(R.id.tv_desp)
        val llContent = holder.getView<LinearLayout>(R.id.ll_content)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvPrice = holder.getView<TextView>(R.id.tv_price)
        val tvUnit = holder.getView<TextView>(R.id.tv_unit)
        val llPrice = holder.getView<LinearLayout>(R.id.ll_price)
        val tvCyclePrice = holder.getView<TextView>(R.id.tv_cycle_price)
        // Cycle-pay products show the cycle price view in place of the price row.
        if (item.itemRule.cyclePay) {
            tvUnit.text = "/分均"
            llPrice.visibility = View.GONE
            tvCyclePrice.visibility = View.VISIBLE
        } else {
            tvUnit.text = "元"
            llPrice.visibility = View.VISIBLE
            tvCyclePrice.visibility = View.GONE
        }


        // A selected row uses one highlight color for all its text and clears the description's
        // paint flags, which drops any strike-through set while it was unselected. invalidate then
        // redraws the description with the new flags.
        if (item.isSelect) {
            llContent.setBackgroundResource(R.drawable.app_bg_000000_all_radius_20)
            tvName.textColor = context.getColor(R.color.color_fdc986)
            tvPrice.textColor = context.getColor(R.color.color_fdc986)
            tvDesp.textColor = context.getColor(R.color.color_fdc986)
            tvUnit.textColor = context.getColor(R.color.color_fdc986)
            tvCyclePrice.textColor = context.getColor(R.color.color_fdc986)
            tvDesp.paint.flags = 0
            tvDesp.invalidate()
        } else {
            llContent.setBackgroundResource(R.drawable.app_bg_ffffff_all_radius_20)
            tvName.textColor = context.getColor(R.color.color333333)
            tvPrice.textColor = context.getColor(R.color.color_f3ab24)
            tvDesp.textColor = context.getColor(R.color.color333333)
            tvUnit.textColor = context.getColor(R.color.color_f3ab24)
            tvCyclePrice.textColor = context.getColor(R.color.color333333)
            // Unselected cycle-pay rows show the description plainly, while other unselected rows
            // draw it struck through.
            if (item.itemRule.cyclePay) {
                tvDesp.paint.flags = 0
                tvDesp.invalidate()
            } else {
                tvDesp.paint.flags = STRIKE_THRU_TEXT_FLAG
            }

        }


    }
}
