/*
 * Binds watch-history records into rows showing a cover, a title and the current episode, with one
 * position turned into a view-all panel instead. The total shown in that panel is set from outside
 * through setVideoHistoryCount. Only the row at layout position 20 shows the panel; a click on it
 * logs an analytics event and opens VideoHistoryActivity.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoHistoryActivity

class HomeVideoHistoryItemAdapter(
    val activity: Activity, dataList: MutableList<VideoRecordHistoryBean>
) :
    BaseQuickAdapter<VideoRecordHistoryBean, BaseViewHolder>(
        R.layout.item_video_list_history,
        dataList
    ) {

    /**
     * Total shown in the view-all panel; it starts at 0 and changes only through
     * setVideoHistoryCount, not from the size of dataList.
     */
    var count = 0

    fun setVideoHistoryCount(count: Int = 0) {
        this.count = count
        // A full rebind is needed because the count appears only in the row at position 20, which
        // would otherwise keep its old text.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: VideoRecordHistoryBean) {
        //头像
        val ivHead = helper.getView<ImageView>(R.id.iv_video_head)
        val llMoreHead = helper.getView<LinearLayout>(R.id.ll_more)
        val llContent = helper.getView<LinearLayout>(R.id.ll_content)
        ivHead.visibility = View.VISIBLE

        //头像图片
        val options = RequestOptions()
            .error(R.mipmap.ic_home_video_default)
        // The default image is shown only when loading the cover fails, through the error option.
        Glide.with(context)
            .load(item.coverImage)
            .apply(options)
            .into(ivHead)

        //标题名称
        helper.getView<TextView>(R.id.tv_name).text = item.title

        //当前剧集
        helper.getView<TextView>(R.id.tv_rpisode).text =
            context.resources!!.getString(R.string.video_current_playindex)
                .stringFormat(item.current.toString())

        // Positions are zero-based, so the 21st row becomes the panel; with 25 records, rows 0 to
        // 19 and 21 to 24 show content.
        if (helper.layoutPosition == 20) {
            //位置为20时显示查看全部
            llMoreHead.visibility = View.VISIBLE
            llContent.visibility = View.GONE
            //共多少条
            helper.getView<TextView>(R.id.tv_record_count).text = "共" + count + "条"
            llMoreHead.setOnClickListener {
                Analytics.view_click("mine_page","history_record_total_click","")
                ActivityUtils.startActivity(Intent(context, VideoHistoryActivity::class.java))
            }
        } else {
            // Both visibilities are reset here because a recycled holder may have shown the panel
            // before.
            llMoreHead.visibility = View.GONE
            llContent.visibility = View.VISIBLE
        }
    }
}
