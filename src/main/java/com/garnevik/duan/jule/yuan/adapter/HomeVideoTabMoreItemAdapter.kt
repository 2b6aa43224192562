/*
 * Renders tabs whose selected look comes from each bean's isSelect flag instead of a stored
 * position.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.video.HomeVideoTabBean

class HomeVideoTabMoreItemAdapter(dataList: MutableList<HomeVideoTabBean>) : BaseQuickAdapter<HomeVideoTabBean, BaseViewHolder>(R.layout.item_home_video_tab_more, dataList) {

    override fun convert(helper: BaseViewHolder, item: HomeVideoTabBean) {
        val tvTabBtn = helper.getView<TextView>(R.id.tv_text)
        val tvTabBtnSelect = helper.getView<TextView>(R.id.tv_text_select)
        // Only the view being shown gets the name; the hidden one keeps whatever text it had
        // before.
        if (item.isSelect) {
            tvTabBtn.visibility = View.GONE
            tvTabBtnSelect.visibility = View.VISIBLE
            tvTabBtnSelect.text = item.name
        } else {
            tvTabBtn.visibility = View.VISIBLE
            tvTabBtnSelect.visibility = View.GONE
            tvTabBtn.text = item.name
        }
    }
}
