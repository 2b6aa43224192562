/*
 * Binds video episode tiles. convert loads the cover with Glide and writes the episode number into
 * the video_current_playindex template. It then picks one of three overlay states and applies it
 * through setViewStatus. An episode counts as available when it is unlocked or the user is a VIP.
 * An available episode is shown as playing or idle depending on isPlay, and any other episode
 * shows the locked overlay.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.video.VideoDetailIndexBean

class SelectVideoItemAdapter(dataList: MutableList<VideoDetailIndexBean>) :
    BaseQuickAdapter<VideoDetailIndexBean, BaseViewHolder>(
        R.layout.item_select_video, dataList
    ) {

    override fun convert(holder: BaseViewHolder, item: VideoDetailIndexBean) {
        Glide.with(context)
            .load(item.coverImage)
            .into(holder.getView<ImageView>(R.id.iv_video_head))
        holder.getView<TextView>(R.id.tv_video_current_playindex).text =
            context.resources.getString(R.string.video_current_playindex)
                .stringFormat(item.current.toString())
        // isUnlock is checked first, so userIsVip() only runs for locked episodes. A change in VIP
        // state appears only when rows are rebound.
        if (item.isUnlock || userIsVip()) {
            if (item.isPlay) {
                setViewStatus(holder, 1)
            } else {
                setViewStatus(holder, 2)
            }
        } else {
            setViewStatus(holder, 3)
        }
    }

    /**
     * Status 1 dims the tile and shows the play icon with a now-playing label. Status 2 hides the
     * overlay and puts the dark backing under the episode number instead. Status 3 uses a heavier
     * dark layer with the lock icon and a locked label. Every handled state sets the episode label
     * background, so a rebound tile does not keep the previous state's backing. Any other value
     * changes nothing.
     */
    fun setViewStatus(holder: BaseViewHolder, status: Int) {
        val viewBg: View = holder.getView(R.id.view_bg)
        val llStatus = holder.getView<LinearLayout>(R.id.ll_status)
        val ivStatus = holder.getView<ImageView>(R.id.iv_status)
        val tvVideoStatus = holder.getView<TextView>(R.id.tv_video_status)
        val tvVideoCurrentPlayIndex = holder.getView<TextView>(R.id.tv_video_current_playindex)
        when (status) {
            1 -> {
                viewBg.setBackgroundColor(context.resources.getColor(R.color.color_80000000))
                llStatus.visibility = View.VISIBLE
                ivStatus.setImageResource(R.mipmap.ic_video_status_play)
                tvVideoStatus.text = "正在播放"
                tvVideoCurrentPlayIndex.setBackgroundColor(context.resources.getColor(R.color.transparent))

            }

            // ivStatus and tvVideoStatus are left as they were, because their container ll_status
            // is hidden.
            2 -> {
                viewBg.setBackgroundColor(context.resources.getColor(R.color.transparent))
                llStatus.visibility = View.GONE
                tvVideoCurrentPlayIndex.setBackgroundColor(context.resources.getColor(R.color.color_80000000))
            }

            3 -> {
                viewBg.setBackgroundColor(context.resources.getColor(R.color.color_cc000000))
                llStatus.visibility = View.VISIBLE
                ivStatus.setImageResource(R.mipmap.ic_video_status_unlock)
                tvVideoStatus.text = "待解锁"
                tvVideoCurrentPlayIndex.setBackgroundColor(context.resources.getColor(R.color.transparent))
            }

            else -> {}
        }
    }
}
