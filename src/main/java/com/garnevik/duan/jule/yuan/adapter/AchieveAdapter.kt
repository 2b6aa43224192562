/*
 * Binds each GroupItem of an achievement list into the achievement_item layout. convert writes the
 * description, then uses the item's status to choose whether the take views are shown and which of
 * the item's three icon URLs Glide loads into the icon view. Glide uses the activity as its
 * context.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.setControlShow
import com.garnevik.duan.jule.yuan.R

class AchieveAdapter(
    achieveData: MutableList<GroupItem>? = null,
    private val activity: Activity,
    private val type: String
) : BaseQuickAdapter<GroupItem, BaseViewHolder>(
    R.layout.achievement_item,
    achieveData
) {
    /**
     * Statuses 0 and 2 hide the take views and only 1 shows them. Any other status sets only the
     * name text, so the icon and take views stay as the recycled holder last had them.
     */
    override fun convert(holder: BaseViewHolder, item: GroupItem) {
        holder.getView<TextView>(R.id.tv_medal_name).text = item.desc
        when (item.status) {
            0 -> {
                setMedalState(false, holder)
                setMedalIcon(holder, item.notReceivedIconUrl)
            }
            1 -> {
                setMedalState(true, holder)
                setMedalIcon(holder, item.notClaimedIconUrl)
            }
            2 -> {
                LogUtils.e("STATUS: " + item.status + " and icon:" + item.claimedIconUrl)
                setMedalState(false, holder)
                setMedalIcon(holder, item.claimedIconUrl)
            }

        }
    }

    private fun setMedalIcon(holder: BaseViewHolder, url: String) {
        Glide.with(activity).load(url).into(holder.getView<ImageView>(R.id.iv_achievement_icon))
    }

    private fun setMedalState(isShowTakeButton: Boolean, holder: BaseViewHolder) {
        setControlShow(isShowTakeButton, holder.getView<View>(R.id.tv_medal_can_take))
        setControlShow(isShowTakeButton, holder.getView<View>(R.id.iv_medal_can_take))
    }
}
