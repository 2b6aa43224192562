/*
 * Hosts a news tabs widget built by WmDPHolder inside the news_frame container of this fragment's
 * layout. initView first builds the widget and then places the widget's own fragment into
 * news_frame through a child fragment transaction, so the widget's fragment is managed by this
 * fragment's child fragment manager. The widget is configured with a news listener and an ad
 * listener. The news listener mirrors the user's like and favorite toggles into WmNewsCache,
 * saving an item when its flag is set and removing it when the flag is cleared.
 */
package com.garnevik.duan.jule.yuan.ui.content

import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPNewsListener
import com.bytedance.sdk.dp.IDPWidget
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.gg.WmDPHolder
import com.garnevik.duan.jule.yuan.ui.base.BaseFragment

class WmNewsFragment : BaseFragment() {
    /**
     * Set in initNewsWidget and dereferenced with !! in initView, so initNewsWidget must run
     * before the fragment transaction.
     */
    private var mIDPWidget: IDPWidget? = null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_news_content_wm
    }

    override fun initView() {
        initNewsWidget()
        // Using replace removes whatever fragment is already in news_frame, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the risk that this change is not restored with that state.
        childFragmentManager.beginTransaction().replace(R.id.news_frame, mIDPWidget!!.fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Builds the parameters with DPWidgetNewsParams.obtain(), attaches both listeners, and passes
     * them to WmDPHolder's buildNewsTabsWidget. Each call overwrites any widget held earlier.
     */
    private fun initNewsWidget() {
        //新闻模块Widget（合并广告）
        mIDPWidget = WmDPHolder.getInstance().buildNewsTabsWidget(
            DPWidgetNewsParams.obtain().listener(object : IDPNewsListener() {
                override fun onDPRequestStart(map: Map<String, Any>?) {
                }

                override fun onDPRequestSuccess(list: List<Map<String, Any>>) {
                    var i = 0
                    val len = list.size
                    while (i < len){
                        i++
                    }
                }

                override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
                }

                override fun onDPVideoPlay(map: Map<String, Any>) {
                }

                override fun onDPVideoPause(map: Map<String, Any>) {
                }

                override fun onDPVideoContinue(map: Map<String, Any>) {
                }

                override fun onDPVideoOver(map: Map<String, Any>) {
                }


                override fun onDPNewsDetailEnter(map: Map<String, Any>) {
                }

                override fun onDPNewsDetailExit(map: Map<String, Any>) {
                }

                override fun onDPRefreshFinish() {
                }

                override fun onDPNewsItemClick(map: Map<String, Any>) {
                }

                // The branch follows nativeData.isLike: true saves the item to WmNewsCache, false
                // removes it, and a null nativeData leaves the cache unchanged. The map argument
                // is not read.
                override fun onDPNewsLike(map: Map<String, Any>?, nativeData: IDPNativeData?) {
                    if (nativeData == null) {
                    } else if (nativeData.isLike) {
                        WmNewsCache.getInstance().saveLikeNews(nativeData)
                    } else {
                        WmNewsCache.getInstance().removeLikeNews(nativeData)
                    }
                }

                // Works like onDPNewsLike but reads isFavor and uses WmNewsCache's separate favor
                // methods, so favorites are stored apart from likes.
                override fun onDPNewsFavor(map: Map<String, Any>?, nativeData: IDPNativeData?) {
                    if (nativeData == null) {
                    } else if (nativeData.isFavor) {
                        WmNewsCache.getInstance().saveFavorNews(nativeData)
                    } else {
                        WmNewsCache.getInstance().removeFavorNews(nativeData)
                    }
                }

                override fun onDPReportResult(isSucceed: Boolean, map: Map<String, Any>) {
                }
            }).adListener(object : IDPAdListener() {

                override fun onDPAdRequest(map: Map<String, Any>) {
                }

                override fun onDPAdRequestSuccess(map: Map<String, Any>) {
                }

                override fun onDPAdRequestFail(code: Int, msg: String, map: Map<String, Any>) {
                }

                override fun onDPAdShow(map: Map<String, Any>) {
                }

                override fun onDPAdFillFail(map: Map<String, Any>) {
                }

                override fun onDPAdClicked(map: Map<String, Any>) {
                }

                override fun onDPAdPlayStart(map: Map<String, Any>) {
                }

                override fun onDPAdPlayPause(map: Map<String, Any>) {
                }

                override fun onDPAdPlayContinue(map: Map<String, Any>) {
                }

                override fun onDPAdPlayComplete(map: Map<String, Any>) {
                }
            })
        )
    }

    /**
     * All setup for this fragment happens in initView, and this hook adds nothing.
     */
    override fun initData() {
    }
}
