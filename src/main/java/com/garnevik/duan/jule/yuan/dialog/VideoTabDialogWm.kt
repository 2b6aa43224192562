/*
 * Shows a full-width dialog pinned to the top of the window that lets the user pick one video tab
 * from data, offered both as a row of chips and as a list. A pick from either view reports the
 * tab's position and bean through callback and then closes the dialog, and index marks the current
 * tab in both views. The dialog also opens the video search screen and has an icon that only
 * closes it.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.HomeVideoTabItemAdapter
import com.garnevik.duan.jule.yuan.bean.video.HomeVideoTabBean
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoSearchActivity

class VideoTabDialogWm(
    tcontext: Context,
    val data: MutableList<HomeVideoTabBean>,
    val index: Int,
    val callback: (Int, HomeVideoTabBean) -> Unit) :
    CkBaseDialog(tcontext) {
    override fun getContentViewId() = R.layout.dialog_videotab

    override fun init() {
        val attributes = window!!.attributes
        attributes.gravity = Gravity.TOP
        window!!.attributes = attributes
        data.forEachIndexed { i, bean ->
            (layoutInflater.inflate(R.layout.chip_item, findViewById<ChipGroup>(R.id.cpg), false) as Chip).apply {
                text = bean.name
                // Only the chip whose position equals index starts checked, so an index outside
                // data's range leaves no chip checked.
                isChecked = i == index
                setOnClickListener {
                    callback(i, bean)
                    dismiss()
                }
                this@VideoTabDialogWm.findViewById<ChipGroup>(R.id.cpg).addView(this)
            }
        }
        findViewById<ChipGroup>(R.id.cpg).setOnCheckedChangeListener { group, checkedId ->
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        var tablistadapter = HomeVideoTabItemAdapter(data)
        // The adapter gets the same current-tab index that decides which chip is checked.
        tablistadapter.index = index
        findViewById<RecyclerView>(R.id.recy_video_class_tab).adapter = tablistadapter
        tablistadapter.setOnItemClickListener{ adapter, view, position ->
            var mList: MutableList<HomeVideoTabBean> = adapter.data as MutableList<HomeVideoTabBean>
            callback(position, mList.get(position))
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_search_video).setOnClickListener {
            // Unlike a tab pick, opening search does not dismiss this dialog.
            ActivityUtils.startActivity(Intent(context, VideoSearchActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_class_more).setOnClickListener {
            dismiss()
        }

    }

    override fun setWidthScale(): Float = 1f

    override fun setEnterAnim() = null


    override fun setExitAnim() = null

}
