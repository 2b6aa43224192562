/*
 * Lays out watch history by time period: each outer row shows its period label and hosts its own
 * three-column grid of that period's records. Tapping a grid cell hands that record's videoId to
 * openDetail, together with the activity passed to the constructor.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.video.VideoHistoryItemBean
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.ext.openDetail

/**
 * 观看历史 时间段 adapter
 */
class HomeVideoHistoryTimeAdapter(
    val activity: Activity,
    dataList: MutableList<VideoHistoryItemBean>
) : BaseQuickAdapter<VideoHistoryItemBean, BaseViewHolder>(
    R.layout.item_video_history_time,
    dataList
) {

    override fun convert(helper: BaseViewHolder, item: VideoHistoryItemBean) {
        //时间
        helper.getView<TextView>(R.id.tv_video_time).text = item.time

        val recyclerView = helper.getView<RecyclerView>(R.id.recy_video_history)
        val mLayoutManager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = mLayoutManager
        // A new layout manager and inner adapter are built on every bind; a null record list
        // throws here through the !! operator.
        val itemAdapter = VideoHistoryItemAdapter(item.videoRecordHistoryBeanList!!)
        recyclerView.adapter = itemAdapter
        //item监听
        itemAdapter.setOnItemClickListener { adapter, view, position ->
            var videoBean =
                adapter.data[position] as VideoRecordHistoryBean
            openDetail(activity, videoBean.videoId);
        }
    }
}
