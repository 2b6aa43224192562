/*
 * Binds the tabs of a video collection's title strip. Each tab shows the bean's indexName, and
 * isSelect switches its styling between a highlighted look and a muted look.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.video.VideoGatherBean

class VideoDetailTitleAdapter(dataList: MutableList<VideoGatherBean>) :
    BaseQuickAdapter<VideoGatherBean, BaseViewHolder>(
        R.layout.item_video_detail_title, dataList
    ) {

    override fun convert(holder: BaseViewHolder, item: VideoGatherBean) {
        val tvTitle = holder.getView<TextView>(R.id.tv_video_gather)
        tvTitle.text = item.indexName
        val llBg = holder.getView<LinearLayout>(R.id.ll_bg)
        // Both branches set colour, fake bold, text size and ll_bg visibility, so a rebound view
        // never keeps the other state's styling. A selected tab is 15sp, dark and bold with ll_bg
        // visible. An unselected tab is 12sp and grey with ll_bg gone.
        if (item.isSelect) {
            tvTitle.setTextColor(context.getColor(R.color.color333333))
            tvTitle.paint.isFakeBoldText = true
            tvTitle.textSize = 15F
            llBg.visibility = View.VISIBLE
        } else {
            tvTitle.setTextColor(context.getColor(R.color.color_999999))
            tvTitle.paint.isFakeBoldText = false
            tvTitle.textSize = 12F
            llBg.visibility = View.GONE
        }
    }
}
