/*
 * Binds a home feed of three row kinds in one RecyclerView: a watch-history strip, a three-column
 * drama grid and an advert slot, each mapped to its own layout in init. convert branches on the
 * row's view type and builds fresh nested grid adapters on every bind, so click handlers always
 * point at the data bound last. History rows read videoHistoryDataList, which setVideoHistoryList
 * replaces before rebinding every row. Advert rows take their slot argument from adList, stepping
 * adPosition on each advert bind. A drama row can also show a first-use highlight on its first
 * cell, gated by a stored flag and the isShow guard.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.djx.model.DJXDrama
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.showHomeVideoAdvert
import com.gxjh.weather.meteorological.expert.ext.sp
import com.hyy.highlightpro.HighlightPro
import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.shape.RectShape
import com.hyy.highlightpro.util.dp
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.video.HomeVideoBean
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.ext.openDetail
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoHistoryActivity
import com.garnevik.duan.jule.yuan.util.AnimUtil
import com.umeng.analytics.MobclickAgent

class HomeVideoListAdapter(activity: Activity, data: MutableList<HomeVideoBean>?) : BaseMultiItemQuickAdapter<HomeVideoBean, BaseViewHolder>(data) {
    companion object {
        /**
         * Row type values that convert switches on; init pairs each one with its layout.
         */
        const val ITEM_HISTORY_LEVEL = 0
        const val ITEM_NORMAL_LEVEL = 1
        const val ITEM_ADVERT_LEVEL = 2
    }

    /**
     * Every click handler, advert call and the guide dereference this with !!, so it must be
     * non-null whenever rows are bound or tapped.
     */
    var activity: Activity? = activity

    init {
        addItemType(ITEM_HISTORY_LEVEL, R.layout.item_video_history)
        addItemType(ITEM_NORMAL_LEVEL, R.layout.item_video)
        addItemType(ITEM_ADVERT_LEVEL, R.layout.item_video_advert)
    }

    /**
     * Replaced on each bind of a history row, so it only ever refers to the strip bound last.
     */
    private var videoHistoryItemAdapter: HomeVideoHistoryItemAdapter? = null
    /**
     * Read by the history row on each bind; an empty list hides the strip but still attaches an
     * empty inner adapter.
     */
    var videoHistoryDataList: MutableList<VideoRecordHistoryBean> = mutableListOf()

    private var videoListAdapter: HomeVideoItemAdapter? = null

    //传入的历史记录数据
    fun setVideoHistoryList(videoHistoryDataList: MutableList<VideoRecordHistoryBean>) {
        this.videoHistoryDataList = videoHistoryDataList
        // Rebinds every row, not just history, so advert rows bind again too and adPosition moves
        // on.
        notifyDataSetChanged()
    }

    /**
     * Set while the guide is on screen and cleared after a tap on it, so a rebind cannot stack a
     * second highlight.
     */
    private var isShow = false

    // 广告位轮换下标
    var adPosition = 0
    /**
     * Three entries whose indexes line up with the values adPosition takes.
     */
    val adList = "2,7,8".split(",")

    override fun convert(helper: BaseViewHolder, item: HomeVideoBean) {
        when (helper.itemViewType) {
            ITEM_HISTORY_LEVEL -> {
                val mRlVideoHistory: RelativeLayout = helper.getView(R.id.rl_item_video_history)
                if (videoHistoryDataList.isEmpty()) {
                    mRlVideoHistory.visibility = View.GONE
                } else {
                    mRlVideoHistory.visibility = View.VISIBLE
                }
                val mRecyclerViewHistory: RecyclerView = helper.getView(R.id.rv_item_video_history_recycle)

                // A new two-column layout manager and adapter on every bind, so the strip starts
                // from a freshly built grid each time.
                val gridLayoutManager = GridLayoutManager(context, 2)
                mRecyclerViewHistory.layoutManager = gridLayoutManager
                videoHistoryItemAdapter = HomeVideoHistoryItemAdapter(activity!!, videoHistoryDataList)
                // The inner adapter is told the list size.
                videoHistoryItemAdapter?.count = videoHistoryDataList.size
                mRecyclerViewHistory.adapter = videoHistoryItemAdapter
                // position indexes the inner adapter's data, which is the history list, so the
                // cast always sees VideoRecordHistoryBean.
                videoHistoryItemAdapter?.setOnItemClickListener { adapter, view, position ->
                    val videoBean = adapter.data[position] as VideoRecordHistoryBean
                    //  跳转
                    openDetail(this@HomeVideoListAdapter.activity!!, videoBean.videoId)
                }

                // 点击更多跳转观看历史页面
                val llMore: LinearLayout = helper.getView(R.id.ll_item_video_history_more)
                // Opens the full history screen through ActivityUtils rather than through the held
                // activity.
                llMore.setOnClickListener {
                    val intent = Intent(context, VideoHistoryActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }

            ITEM_NORMAL_LEVEL -> {
                LogUtils.e("HomeVideoListAdapter------ITEM_NORMAL_LEVEL")

                val mRecyclerViewVideo: RecyclerView = helper.getView(R.id.rv_item_video_recycle)
                val mGridLayoutManager = GridLayoutManager(activity, 3)
                // The inner grid is marked disabled.
                mRecyclerViewVideo.isEnabled = false
                mRecyclerViewVideo.layoutManager = mGridLayoutManager
                // item.data must be non-null for a normal row, or this throws. videoListAdapter
                // keeps only the grid bound last; the guide opens the first drama of the grid it
                // highlights.
                videoListAdapter = HomeVideoItemAdapter(item.data!!)
                mRecyclerViewVideo.adapter = videoListAdapter
                // Each tap records the analytics event first, then opens the drama by its id.
                videoListAdapter?.setOnItemClickListener { adapter, view, position ->

                    MobclickAgent.onEvent(context, "home-click-play")

                    val dramaBean = adapter.data[position] as DJXDrama
                    //  跳转
                    openDetail(this@HomeVideoListAdapter.activity!!, dramaBean.id)
                }

                //新人引导
                mRecyclerViewVideo.post {
                    // post runs after the grid is laid out, so findViewByPosition(0) can find the
                    // first cell; item.data must also hold at least one drama for index 0.
                    Log.e("yk", "新人引导-------*****" + sp.getInt("show_guide_TEMP"))
                    // Value 1 means the guide is pending; both guide callbacks store 2, so it
                    // shows at most once per stored flag.
                    if (sp.getInt("show_guide_TEMP") == 1) {
                        val view = mGridLayoutManager.findViewByPosition(0)
                        showHighLight(view!!, item.data!![0])
                    }
                }
            }

            ITEM_ADVERT_LEVEL -> {
                val qqAdvertView = helper.getView<FrameLayout>(R.id.qq_container_fl)
                val layout: RelativeLayout = helper.getView<RelativeLayout>(R.id.rl_content)

                LogUtils.e("HomeVideoListAdapter------ITEM_ADVERT_LEVEL")

                // This only sets visibility; the advert request below runs whether the container
                // is shown or hidden.
                if (item.isShowAdvert) {
                    qqAdvertView.visibility = View.VISIBLE
                } else {
                    qqAdvertView.visibility = View.GONE
                }
                // The argument is picked by position in the rotation, not by which row is bound,
                // so the same row can get a different entry when rebound.
                when (adPosition) {
                    0 -> {
                        showHomeVideoAdvert(activity!!, qqAdvertView, adList[adPosition])
                        adPosition++
                    }
                    1 -> {
                        showHomeVideoAdvert(activity!!, qqAdvertView, adList[adPosition])
                        adPosition++
                    }
                    2 -> {
                        showHomeVideoAdvert(activity!!, qqAdvertView, adList[adPosition])
                        adPosition = 0
                    }
                }
            }
        }
    }


    //首屏第一个视频
    private fun showHighLight(view: View, dramaBean: DJXDrama) {
        // A second call while a guide is open returns at once.
        if (isShow) return
        isShow = true
        Log.e("yk", "新人引导--------showHighLight")
        // Tips layout sits start-aligned above the first cell, which gets a rounded rectangle with
        // 5dp padding, and back presses are consumed while it shows.
        HighlightPro.with(activity!!)
            .setHighlightParameter {
                HighlightParameter.Builder()
                    .setHighlightView(view)
                    .setTipsViewId(R.layout.hight_light_step_one)
                    .setHighlightShape(RectShape(15F.dp, 15F.dp, 15F))
                    .setHighlightHorizontalPadding(5F.dp)
                    .setHighlightVerticalPadding(5F.dp)
                    .setConstraints(Constraints.StartToStartOfHighlight + Constraints.BottomToTopOfHighlight)
                    .setTipViewDisplayAnimation(AnimUtil.scaleAnimation)
                    .build()
            }
            .setOnViewClickCallback {
                //highlight 中view的点击事件 包括 包裹的view和tips
                sp.put("show_guide_TEMP", 2)
                //点击该视频
                // The flag is stored before opening the first drama, so the guide stays off even
                // if opening fails.
                openDetail(activity!!, dramaBean.id)
                // Clears the guard; taps on the highlighted view and on the tip both lead here
                // with the same three steps.
                isShow = false
            }
            .setOnTipViewClickCallback {
                //highlight 中view的点击事件 包括 包裹的view和tips
                sp.put("show_guide_TEMP", 2)
                //点击该视频
                openDetail(activity!!, dramaBean.id)
                // Same path as the highlighted-view callback, so tapping either the tip or the
                // cell ends the guide the same way.
                isShow = false
            }
            .interceptBackPressed(true)
            .show()
    }
}
