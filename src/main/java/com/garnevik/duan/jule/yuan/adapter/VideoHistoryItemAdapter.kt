/*
 * Binds watch-history rows. Each VideoRecordHistoryBean supplies a cover, which Glide loads into
 * iv_video_head, plus its title and the current episode number, which is formatted into the
 * video_played_index string.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean

class VideoHistoryItemAdapter(dataList: MutableList<VideoRecordHistoryBean>) :
    BaseQuickAdapter<VideoRecordHistoryBean, BaseViewHolder>(
        R.layout.item_video_history_list,
        dataList
    ) {

    override fun convert(holder: BaseViewHolder, item: VideoRecordHistoryBean) {
        Glide.with(context)
            .load(item.coverImage)
            .into(holder.getView<ImageView>(R.id.iv_video_head))
        holder.getView<TextView>(R.id.tv_video_title).text = item.title
        // current is turned into text before formatting. For example, 12 becomes "12", and
        // stringFormat inserts it into the template.
        holder.getView<TextView>(R.id.tv_video_desc).text =
            context.resources.getString(R.string.video_played_index)
                .stringFormat(item.current.toString())
    }
}
