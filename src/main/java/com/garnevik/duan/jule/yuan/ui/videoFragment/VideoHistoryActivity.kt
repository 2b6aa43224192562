/*
 * Shows the user's recent video play history, grouped by day, below a native ad slot. initView
 * attaches a vertical RecyclerView to a HomeVideoHistoryTimeAdapter that starts empty, calls
 * requestAdvert, and sets pull-to-refresh to reload only the ad. initData runs queryHistory, which
 * reads records from the app database on an IO thread and passes them on the main thread to
 * getHistoryData. getHistoryData buckets the records by a day label and appends the buckets to the
 * adapter. The query's Disposable is kept so onDestroy can cancel it, and onDestroy also posts a
 * CloseHistoryActivityEvent on the default EventBus.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.HomeVideoHistoryTimeAdapter
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.bean.hgBean.CloseHistoryActivityEvent
import com.garnevik.duan.jule.yuan.bean.video.VideoHistoryItemBean
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.ui.base.BaseActivity
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.util.TimesUtils
import com.seldemex.luck.ads.LuckSource
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.mode.JPATAdInfo
import com.solrato.base.mode.JPBean
import com.solrato.base.mode.LuckTypeId
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class VideoHistoryActivity : BaseActivity() {

    /**
     * Null until initView creates it; getHistoryData reaches it through a safe call, so groups
     * built while it is still null are dropped.
     */
    private var videoListAdapter: HomeVideoHistoryTimeAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_video_history
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        StatusBarUtil.darkMode(this)

        // Records an analytics event each time initView runs.
        MobclickAgent.onEvent(this, "history-display")

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recy_history).layoutManager = linearLayoutManager
        videoListAdapter = HomeVideoHistoryTimeAdapter(this, arrayListOf())
        findViewById<RecyclerView>(R.id.recy_history).adapter = videoListAdapter

        requestAdvert()

        // Pull-to-refresh reloads only the ad, never the history list; the spinner is closed right
        // after the load starts, and the ad callbacks close it again.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            requestAdvert()
            it.finishRefresh()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * A native ad is loaded into fl_ad_container only when JPSky.yIsShow is true and the user is
     * not VIP; when the flag is false the container is hidden, and for a VIP user the method
     * returns without touching the container.
     */
    fun requestAdvert() {
        if (JPSky.yIsShow){
            if (userIsVip()) return
            val bean = JPSky.findXBeanByPositionId(JPSky.decode(""))
            // When no bean is found for the position, yBean is null, and that null is what the
            // builder receives.
            val yBean = bean?.let { JPBean(LuckTypeId.NATIVE, it.luckId) }
            LuckSource.Builder(this, yBean)
                .setViewGroup(findViewById<FrameLayout>(R.id.fl_ad_container))
                .setYResultCallBack(object : JPResultCallBack() {
                    override fun onAdClose(placementId: String, info: JPATAdInfo?) {
                        super.onAdClose(placementId, info)
                        Log.e("wey", " screen ad is onAdClose")
                        // Closing the ad collapses its container and stops any refresh spinner
                        // still running.
                        findViewById<FrameLayout>(R.id.fl_ad_container).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                    }

                    override fun onAdVideoEnd(placementId: String?) {
                        Log.e("wey", " screen ad is onAdVideoEnd")
                    }

                    override fun onAdVideoStart(placementId: String?) {
                        Log.e("wey", " screen ad is onAdVideoStart")
                    }

                    override fun onAdSourceBiddingAttempt(adInfo: JPATAdInfo?) {
                        super.onAdSourceBiddingAttempt(adInfo)
                        // The container becomes visible only once a bidding attempt is reported.
                        findViewById<FrameLayout>(R.id.fl_ad_container).visibility = View.VISIBLE
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                    }
                }).builder().load()
        }else{
            findViewById<FrameLayout>(R.id.fl_ad_container).visibility = View.GONE
        }
    }

    override fun initData() {
        queryHistory()
    }

    /**
     * 查询缓存的历史记录
     */
    fun queryHistory() {
        // Kept in a field so onDestroy can dispose it if the activity closes before the read
        // finishes.
        historyQuery = Observable.just(true)
            .map { (CkMyApplication.CONTEXT as CkMyApplication).db?.dao()?.queryByTime(50) as List<VideoRecordHistoryBean> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it != null) {
                    for (i in it) {
                        Log.d("yk", "queryAllHistory最近30天：" + i)
                    }
                    getHistoryData(it)

                }
            }
    }

    //整理历史记录到时间分组中
    fun getHistoryData(list: List<VideoRecordHistoryBean>) {
        // Groups appear in the order their labels first occur in the input. For example, records
        // labelled A, B, A give two groups: A holds the first and third records and B holds the
        // second. Each record is checked against every existing group.
        var historyData: MutableList<VideoHistoryItemBean> = mutableListOf()
        for (item in list) {
            var isAdd = false
            val videoitemBean = VideoHistoryItemBean()
            Log.e("yk", "查询当前天       " + TimesUtils.descriptiveData(item.lastPlayTime))
            // Two records share a group exactly when TimesUtils.descriptiveData returns equal
            // strings for their lastPlayTime.
            videoitemBean.time = TimesUtils.descriptiveData(item.lastPlayTime)
            Log.e("yk", "历史记录" + videoitemBean.time)

            for (data in historyData) {

                if (data.time == videoitemBean.time) {
                    data.videoRecordHistoryBeanList.add(item)

                    isAdd = true
                }
            }

            if (!isAdd) {
                // A new group gets a fresh list before its first record goes in.
                videoitemBean.videoRecordHistoryBeanList = arrayListOf()
                videoitemBean.videoRecordHistoryBeanList.add(item)
                historyData.add(videoitemBean)
            }

        }
        // Groups are appended to whatever the adapter already holds rather than replacing it.
        videoListAdapter?.addData(historyData)
        Log.e("yk", "历史记录***********-----" + historyData)

    }


    private var historyQuery: Disposable? = null

    /**
     * Disposing the pending read stops its subscriber from reaching the adapter after destruction,
     * and the posted event reaches any EventBus subscriber.
     */
    override fun onDestroy() {
        super.onDestroy()
        historyQuery?.dispose()
        EventBus.getDefault().post(CloseHistoryActivityEvent())
    }

}
