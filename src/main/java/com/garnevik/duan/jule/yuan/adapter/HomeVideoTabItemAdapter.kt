/*
 * Renders one tab strip where only the position stored in index shows the selected text view and
 * every other position shows the plain one.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.video.HomeVideoTabBean

class HomeVideoTabItemAdapter(dataList: MutableList<HomeVideoTabBean>) : BaseQuickAdapter<HomeVideoTabBean, BaseViewHolder>(R.layout.item_home_video_tab, dataList) {
    //选中的位置
    var index = 0
    override fun convert(helper: BaseViewHolder, item: HomeVideoTabBean) {
        val tvTabBtn = helper.getView<TextView>(R.id.tv_text)
        val tvTabBtnSelect = helper.getView<TextView>(R.id.tv_text_select)
        tvTabBtn.text = item.name
        // Both views get the same 13sp size on either branch, so selection changes only which view
        // is visible.
        if (this.index == helper.layoutPosition) {
            tvTabBtn.visibility = View.GONE
            tvTabBtn.textSize = 13F
            tvTabBtnSelect.textSize = 13F
            tvTabBtnSelect.visibility = View.VISIBLE
            tvTabBtnSelect.text = item.name
        } else {
            tvTabBtn.visibility = View.VISIBLE
            tvTabBtnSelect.visibility = View.GONE
            tvTabBtn.textSize = 13F
            tvTabBtnSelect.textSize = 13F
            tvTabBtn.text = item.name
        }
    }
}
