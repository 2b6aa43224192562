/*
 * Shows a bottom-anchored dialog with a horizontal row of group titles and a three-column grid of
 * items, both read from serialized lists in the fragment arguments. newInstance stores those
 * arguments and shows the fragment at once, and onViewCreated reads them back and attaches the two
 * adapters. Tapping a title makes it the only selected entry and reports its position to the
 * listener, while updateContentData replaces the grid's items. Tapping an item may post a
 * JumpPlayIndexEvent on the default EventBus, then closes the dialog.
 */
package com.garnevik.duan.jule.yuan.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.SelectVideoItemAdapter
import com.garnevik.duan.jule.yuan.adapter.VideoDetailTitleAdapter
import com.garnevik.duan.jule.yuan.bean.JumpPlayIndexEvent
import com.garnevik.duan.jule.yuan.bean.video.VideoDetailIndexBean
import com.garnevik.duan.jule.yuan.bean.video.VideoGatherBean
import com.garnevik.duan.jule.yuan.util.ScreenUtils

import org.greenrobot.eventbus.EventBus

class VideoGatherDialog : DialogFragment() {
    /**
     * Receives only title taps; when null, a title tap still moves the highlight but nothing is
     * reported.
     */
    var listener : VideoGatherDialog.OnTitleSelectListener? = null


    var videoDetailTitleAdapter: VideoDetailTitleAdapter? = null

    var selectVideoItemAdapter: SelectVideoItemAdapter? = null

    /**
     * Empty until onViewCreated replaces it with the list from the arguments.
     */
    var videoTitleDataList: List<VideoGatherBean> = ArrayList()

    var videoContentDataList: List<VideoDetailIndexBean> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_video_gather, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       // Both casts depend on the keys written by newInstance; if a key is missing the value is
       // null and the cast to a non-null list throws.
       videoTitleDataList = requireArguments().getSerializable("titleList") as ArrayList<VideoGatherBean>
       videoContentDataList = requireArguments().getSerializable("contentList") as ArrayList<VideoDetailIndexBean>
        requireView().findViewById<TextView>(R.id.tv_title_name).text = arguments?.getString("titleName")
        requireView().findViewById<RecyclerView>(R.id.recy_title)
            .layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // toMutableList makes a shallow copy, so the isSelect flags set below on the shared beans
        // are still visible to this adapter.
        videoDetailTitleAdapter = VideoDetailTitleAdapter(videoTitleDataList.toMutableList())
        requireView().findViewById<RecyclerView>(R.id.recy_title)
            .adapter = videoDetailTitleAdapter
        videoDetailTitleAdapter?.setOnItemClickListener { adapter, view, position ->
            videoTitleDataList.forEach {
                it.isSelect = false
            }
            // Example: with four titles, tapping position 2 leaves only index 2 selected, then the
            // whole row is redrawn.
            videoTitleDataList[position].isSelect = true
            listener?.select(position)
            videoDetailTitleAdapter?.notifyDataSetChanged()
        }

        requireView().findViewById<RecyclerView>(R.id.recy_content)
            .layoutManager = GridLayoutManager(context, 3)
        selectVideoItemAdapter = SelectVideoItemAdapter(videoContentDataList.toMutableList())
        requireView().findViewById<RecyclerView>(R.id.recy_content)
            .adapter = selectVideoItemAdapter
        selectVideoItemAdapter?.setOnItemClickListener() { adapter, view, position ->
            if (!(adapter.data[position] as VideoDetailIndexBean).isUnlock&&!userIsVip()) {   //跳转去解锁
                EventBus.getDefault()
                    .post(JumpPlayIndexEvent(((adapter.data[position] as VideoDetailIndexBean).current), adapter.data[position] as VideoDetailIndexBean))
            }else{
                if (!((adapter.data[position] as VideoDetailIndexBean).isPlay)) {   //跳转相应播放位置
                    EventBus.getDefault()
                        .post(JumpPlayIndexEvent(((adapter.data[position] as VideoDetailIndexBean).current), adapter.data[position] as VideoDetailIndexBean))
                }
            }
            // Runs in every branch, so any item tap closes the dialog.
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_drop_down)
            .setOnClickListener {
                dismiss()
            }
    }

    /**
     * If called before the view exists, the adapter is still null and only the field changes, and
     * onViewCreated later overwrites it from the arguments.
     */
    fun updateContentData(data: List<VideoDetailIndexBean>){
        videoContentDataList = data
        selectVideoItemAdapter?.setList(videoContentDataList)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Replaces the default dialog so the fragment's view is hosted in the bottom-anchored
        // window configured below.
        return FullScreenDialog(requireContext())
    }

    private class FullScreenDialog(context: Context) : AppCompatDialog(context, R.style.BottomDialog) {
        init {
            // The no-title feature is requested in init so it is in place before any content is
            // set.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        }
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val mWindow = this.window
            this.setCanceledOnTouchOutside(true)
            mWindow?.let {
                it.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog_CustomBottomDialog)
                // A transparent window background lets the layout's own background decide the
                // visible shape.
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                 val lp = it.attributes
                lp.gravity = Gravity.BOTTOM
                lp.alpha = 1.0f
                // Together with FLAG_DIM_BEHIND, this darkens the screen behind the dialog by
                // half.
                lp.dimAmount = 0.5f
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                // The height is a fixed 488 dp converted to pixels, whatever the content size.
                lp.height = ScreenUtils.dp2px(488f).toInt()
                it.attributes = lp

            }
        }
    }

    companion object {
        fun newInstance(
            mContext: Context, titleName: String,
            videoTitleDataList: ArrayList<VideoGatherBean>,
            videoContentDataList: ArrayList<VideoDetailIndexBean>
        ): VideoGatherDialog {
            val bundle = Bundle()
            val dialogFragment = VideoGatherDialog()
            bundle.putString("titleName", titleName)
            bundle.putSerializable("titleList", videoTitleDataList)
            bundle.putSerializable("contentList", videoContentDataList)
            dialogFragment.arguments = bundle
            // For any other Context, the fragment is returned without being shown.
            if (mContext is AppCompatActivity) {
                dialogFragment.show(mContext.supportFragmentManager, null)
            } else if (mContext is FragmentActivity) {
                dialogFragment.show(mContext.supportFragmentManager, null)
            }
            return dialogFragment
        }
    }
    /**
     * Sets the same field as assigning listener directly.
     */
    fun setTitleSelectListener(listener : OnTitleSelectListener){
        this.listener = listener
    }

    interface OnTitleSelectListener {
        fun select(position : Int)
    }
}
