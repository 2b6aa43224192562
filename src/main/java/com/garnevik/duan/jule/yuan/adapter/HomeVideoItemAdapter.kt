/*
 * Binds drama entries into list cards that show the cover, the title, the total episode count in a
 * string template, and an income figure derived from that count. The income text is formatted
 * first and then passed to setSpannerStringSize over the single 元 character.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.djx.model.DJXDrama
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.setSpannerStringSize
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.gxjh.weather.meteorological.expert.ext.twoDecimal
import com.garnevik.duan.jule.yuan.R

class HomeVideoItemAdapter(dataList: MutableList<DJXDrama>) :
    BaseQuickAdapter<DJXDrama, BaseViewHolder>(R.layout.item_video_list, dataList) {
    override fun convert(helper: BaseViewHolder, item: DJXDrama) {
        //头像
        val ivHead = helper.getView<ImageView>(R.id.iv_video_head)
        //头像图片
        val options = RequestOptions()
            .error(R.mipmap.ic_home_video_default)
        Glide.with(context)
            .load(item.coverImage)
            .apply(options)
            .into(ivHead)
        //视频标题
        helper.getView<TextView>(R.id.tv_video_name).text = item.title
        //视频最大集数
        helper.getView<TextView>(R.id.tv_video_desc).text =
            context.resources!!.getString(R.string.video_max_playindex)
                .stringFormat(item.total.toString())
        //每个视频赚多少钱
        val tvIncome = helper.getView<TextView>(R.id.tv_single_video_income)
        // Float product of total and 1.99; for example, 10 episodes gives about 19.9, which
        // twoDecimal turns into the text placed in the template.
        var dataMoney = item.total * 1.99f
        var money =
            tvIncome.context.resources?.getString(R.string.single_video_income)!!.stringFormat(dataMoney.twoDecimal())
        // If 元 is absent, indexOf returns -1, so the range passed on becomes -1 to 0.
        var startIndex = money.indexOf("元")
        tvIncome.text =
            money.setSpannerStringSize(startIndex, startIndex + 1, 10, 18)

    }
}
