/*
 * Hosts a full-screen short-video feed in a child container and ties it to a coin timer, a
 * floating red-envelope animation and coin reward tasks. The feed is built once the SDK reports a
 * start, either at onViewCreated or later through a DPInitEvent on the bus. Build goes through
 * init, which is guarded by isInited, and then initDrawWidget, which polls every 100 ms until
 * MediaInitHelper.isDPInited. Play and pause callbacks, together with onResume and onPause, cancel
 * or start the timer. Reward results come back through mainViewModel.data, and isFloatTask decides
 * whether they play the float animation or open the double-reward dialog.
 */
package com.garnevik.duan.jule.yuan.ui.home

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.gxjh.weather.meteorological.expert.ext.canelTimer
import com.gxjh.weather.meteorological.expert.ext.setTimeTask
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.app.MediaInitHelper
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.ext.getDoubleCount
import com.garnevik.duan.jule.yuan.ext.showDoubleGetDialog
import com.garnevik.duan.jule.yuan.gg.WmDPHolder
import com.garnevik.duan.jule.yuan.util.bus.Bus
import com.garnevik.duan.jule.yuan.util.bus.BusEvent
import com.garnevik.duan.jule.yuan.util.bus.event.DPInitEvent
import com.garnevik.duan.jule.yuan.view.EntertainmentFloatView
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.vm.base.applicationViewModels
import com.garnevik.duan.jule.yuan.widget.ImageCommonDialog
import com.seldemex.luck.ext.showAdvertisement
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.mode.JPATAdInfo
import com.umeng.analytics.MobclickAgent

class HomeSmallVideoFragment : Fragment() {

    /**
     * Public copy of the last value passed to onHiddenChanged; the timer checks in this class read
     * Fragment.isHidden instead.
     */
    var hidden = false
    /**
     * Set once the reward lottie starts; while true, play and continue callbacks do not resume the
     * float lottie.
     */
    private var isDialogShow = false
    /**
     * Last coin balance from the account observer, used as the start value of the coin count-up
     * animation.
     */
    private var currentCoin = 0
    /**
     * Set to 1 by a float tap and to 2 by an ad reward, read by the data observer, and reset to 0
     * on each view creation.
     */
    private var isFloatTask = 0//0:不操作 1:浮阅红包任务 2：红包双返任务
    private var mAlertShowMoneyDialog: ImageCommonDialog? = null
    /**
     * Scoped through applicationViewModels, so account and task results come from a model shared
     * beyond this fragment.
     */
    private val mainViewModel: MainViewModel by applicationViewModels()

    companion object {

        fun newInstance(): Fragment {
            return HomeSmallVideoFragment()
        }

        const val TAG = "HomeSmallVideoFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and not attached; the fragment manager adds the returned view to
        // the container.
        return LayoutInflater.from(context).inflate(R.layout.drama_home_frag_small_video, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset so a result arriving for a recreated view triggers neither reward branch until a
        // new task is started.
        isFloatTask = 0
        currentCoin = 0
        // Registered before the SDK check so a DPInitEvent arriving later still reaches init.
        Bus.getInstance().addListener(listener)
        MobclickAgent.onEvent(requireContext(), "video-display")
        // If the SDK has already started, no event may come, so the widget is built here; init
        // ignores a second call.
        if (DPSdk.isStartSuccess()) {
            init()
        }
        mainViewModel.getUserAccount()
        startObserve()
        // The float view is shown only when SHOW_WZ is set, and each later access to it is guarded
        // by the same flag.
        requireView().findViewById<EntertainmentFloatView>(R.id.custom_entertainment_view).visibility = if (WmConstans.SHOW_WZ) View.VISIBLE else View.GONE
        if (WmConstans.SHOW_WZ) {
            requireView().findViewById<EntertainmentFloatView>(R.id.custom_entertainment_view).apply {
                startFloatRedLottie()//启动动画
                // A tap starts task 1112 and marks the next data result as a float-task reward.
                setFloatListener {
                    mainViewModel.doTask("1112", 1)
                    isFloatTask = 1
                }
            }
        }
    }

    private fun startObserve() {
        // Keeps currentCoin and the float view's gold amount in step with each account refresh.
        mainViewModel.userAccountBeanData.observe(viewLifecycleOwner){
            currentCoin = it.coin
            if (WmConstans.SHOW_WZ) requireView().findViewById<EntertainmentFloatView>(R.id.custom_entertainment_view).setEnvelopGoldAmount(currentCoin)
        }
        mainViewModel.data.observe(viewLifecycleOwner){
            Log.e("wey","into data observe: ${it}")
            // For a float task, if currentCoin is 300 and the result reports coin 350 with
            // awardCoin 50, the view counts from 300 to 350 and shows 50.
            if (isFloatTask == 1) {
                if (WmConstans.SHOW_WZ) {
                    requireView().findViewById<EntertainmentFloatView>(R.id.custom_entertainment_view).apply {
                        setStartAndEndGoldAmount(currentCoin, it.coin)
                        setAwardGold(it.awardCoin)
                        // Once the count-up finishes, the view's repeat callback hands over to
                        // startRewardAnimation.
                        setRepeatAnimation { startRewardAnimation() }
                    }
                    // Refreshes the account so currentCoin becomes the new balance before the next
                    // count-up.
                    mainViewModel.getUserAccount()
                }
            } else if (isFloatTask == 2) {
                // After an ad reward, the dialog shows awardCoin; one callback opens another ad
                // through showAdert, and the other refreshes the account.
                showDoubleGetDialog(
                        requireActivity(),
                        requireActivity(),
                        it.awardCoin,
                        true,
                        null,
                        { showAdert() },
                        { mainViewModel.getUserAccount() }
                )
            }
        }
    }

    /**
     * Swaps the float red lottie, alert icon and times text for the reward lottie, and tapping
     * that lottie opens a rewarded ad.
     */
    private fun startRewardAnimation() {
        isDialogShow = true
        requireView().findViewById<LottieAnimationView>(R.id.lottie_watch_reward).visibility = View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lv_float_red).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.lv_float_red).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_alert).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_show_award_red_times).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.lottie_watch_reward).playAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_watch_reward).setOnClickListener {
            showAdert()
        }
    }

    /**
     * Held as a property so the same instance can be removed from the bus in onDestroy; only a
     * successful DPInitEvent triggers init.
     */
    val listener: (BusEvent) -> Unit = {
        if (it is DPInitEvent && it.isSuccess) {
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().removeListener(listener)
    }

    private var isInited = false

    /**
     * Both the immediate path and the bus event may call this. The flag keeps the widget from
     * being built twice. initDrawWidget clears it when it gives up (no view to retry on, or the
     * fragment detached), so the next view builds the widget.
     */
    fun init() {
        if (isInited) {
            return
        }
        isInited = true
        initDrawWidget()
    }

    /**
     * Built at most once per successful init; its fragment receives the lifecycle and visibility
     * calls forwarded below.
     */
    private var dpWidget: IDPWidget? = null
    /**
     * Tracks feed playback so onResume knows whether to start or cancel the timer.
     */
    private var isPlaying = false
    private fun initDrawWidget() {
        if(!MediaInitHelper.isDPInited){
            if (view == null) isInited = false
            // Retries on the view's handler every 100 ms; when there is no view, postDelayed does
            // nothing and the retry chain stops.
            view?.postDelayed({
                initDrawWidget()
            },100)
            return
        }
        dpWidget = WmDPHolder.getInstance().buildDrawWidget(
            DPWidgetDrawParams.obtain().adOffset(49).titleTopMargin(40).hideClose(true, null)
                .listener(object : IDPDrawListener() {
                    override fun onDPRefreshFinish() {
                        Log.d(TAG, "onDPRefreshFinish")
                    }

                    // Logs an analytics event for each swipe to another video.
                    override fun onDPPageChange(position: Int) {
                        MobclickAgent.onEvent(requireContext(), "video-slide")
                        Log.d(TAG, "onDPPageChange: $position")
                    }

                    // Playback cancels the timer started on pause or resume, and resumes the float
                    // lottie only while no reward animation is showing.
                    override fun onDPVideoPlay(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoPlay")
                        // 播放视频时，触发
                        isPlaying = true
                        canelTimer()
                        if (WmConstans.SHOW_WZ) if (!isDialogShow) requireView().findViewById<EntertainmentFloatView>(R.id.custom_entertainment_view).resumeFloatRedLottie()
                    }

                    override fun onDPVideoCompletion(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoCompletion: ")
                    }

                    override fun onDPVideoOver(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoOver")
                    }

                    override fun onDPClose() {
                        Log.d(TAG, "onDPClose")
                    }

                    override fun onDPRequestStart(map: Map<String, Any>?) {
                        Log.d(TAG, "onDPRequestStart")
                    }

                    override fun onDPRequestSuccess(list: List<Map<String, Any>>) {
                        Log.d(TAG, "onDPRequestSuccess")
                    }

                    override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
                        Log.d(TAG, "onDPRequestFail")
                    }

                    override fun onDPClickAuthorName(map: Map<String, Any>) {
                        // 点击作者昵称时 触发
                        Log.d(TAG, "onDPClickAuthorName")
                    }

                    override fun onDPClickAvatar(map: Map<String, Any>) {
                        // 点击作者头像时 触发
                        Log.d(TAG, "onDPClickAvatar")
                    }

                    override fun onDPClickComment(map: Map<String, Any>) {
                        // 点击评论区文字评论时 触发
                        Log.d(TAG, "onDPClickComment")
                    }

                    override fun onDPClickLike(isLike: Boolean, map: Map<String, Any>) {
                        // 点击点赞时 触发
                        Log.d(TAG, "onDPClickLike")
                    }

                    override fun onDPVideoPause(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoPause")
                        // 视频暂停时，触发
                        isPlaying = false

                        Log.d(TAG, "onDPVideoPause-----setTimeTask")
                        // Pausing restarts the timer (while this tab is shown) and stops the float
                        // lottie, mirroring the play callbacks.
                        if (!isHidden) setTimeTask(requireActivity())
                        if(WmConstans.SHOW_WZ) requireView().findViewById<EntertainmentFloatView>(R.id.custom_entertainment_view).stopFloatRedLottie()
                    }

                    override fun onDPVideoContinue(map: Map<String, Any>) {
                        Log.d(TAG, "onDPVideoContinue")
                        // 视频继续播放时，触发
                        isPlaying = true
                        canelTimer()
                        if(WmConstans.SHOW_WZ) if (!isDialogShow) requireView().findViewById<EntertainmentFloatView>(R.id.custom_entertainment_view).resumeFloatRedLottie()
                    }

                    override fun onDPClickShare(map: MutableMap<String, Any>?) {
                        Log.d(TAG, "onDPClickShare $map")
                    }
                })
                .adListener(object : IDPAdListener() {})
        )
        // Passes this fragment's current visibility to the new widget fragment; later changes are
        // forwarded by setUserVisibleHint.
        dpWidget?.fragment?.userVisibleHint = userVisibleHint
        dpWidget?.let {
            // A retry may finish after the fragment is detached, and a child transaction is not
            // allowed then.
            if (!isAdded) {
                isInited = false
                return
            }
            // Replacing keeps a single feed fragment in the container, and the synchronous commit
            // puts it in place before initDrawWidget returns.
            childFragmentManager.beginTransaction()
                .replace(com.luck.rs.R.id.fl_container, it.fragment)
                .commitNowAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        dpWidget?.fragment?.onResume()
        // While the tab is shown, the timer runs only when no video is playing; if a video is
        // playing, the timer is cancelled.
        if (!isHidden) {
            if (!isPlaying){
                Log.d(TAG, "onResume-----setTimeTask")
                setTimeTask(requireActivity())
            }
            else
                canelTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
        dpWidget?.fragment?.onPause()
        // The timer is cancelled on pause whatever the hidden state, so it does not keep running
        // after the fragment pauses.
        canelTimer()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.d(TAG, "setUserVisibleHint $isVisibleToUser")
        // Forwards the visibility hint to the feed so it can pause or play with the host tab.
        dpWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        Log.d(TAG, "onHiddenChanged $hidden")
        dpWidget?.fragment?.onHiddenChanged(hidden)
        // The account is refreshed only when the fragment becomes shown, so the coin balance is
        // current on return.
        if (hidden || this.hidden) return
        mainViewModel.getUserAccount()
    }

    private fun showAdert() {
        // Shows a rewarded ad, and the callback runs only when a reward is granted.
        requireActivity().showAdvertisement(false, { }, object : JPResultCallBack() {
            override fun onReward(luckId: String?, adInfo: JPATAdInfo?) {
                super.onReward(luckId, adInfo)
                // Marks the coming data result as an ad reward, so the observer opens the
                // double-reward dialog instead of the float animation.
                isFloatTask = 2
                // The task type depends on whether getDoubleCount() returns 0.
                val rewardType = if (getDoubleCount() == 0) "1014" else "1115"
                // The ad's ecpm is sent as a string, and 0 is used when adInfo or its ecpm is
                // null.
                mainViewModel.doTask(rewardType, (adInfo?.ecpm ?: 0).toString(), 1)
            }
        })
    }

    /**
     * Builds a dialog whose confirm button dismisses it and opens a rewarded ad through showAdert,
     * and whose close button only dismisses it.
     */
    private fun showWatchAlertDialog() {
        mAlertShowMoneyDialog = ImageCommonDialog
                .Builder(this.activity as Context, this.activity as Activity)
                .setTitle("观看视频广告")
                .setSubTitle("最高可获得")
                .setImageHead(ResourcesCompat.getDrawable(this.resources,R.mipmap.ic_dialog_watct_video_head,null))
                .setMoney((999).toString())
                .setIshome()
                .setKnowButton(resources.getString(R.string.take_it_watch)) { v ->
                    mAlertShowMoneyDialog?.dismiss()
                    showAdert()
                }
                .setCloseBtnVisible(true)
                .setCloseListener { v ->
                    mAlertShowMoneyDialog?.dismiss()
                }
                .create()
        // The dialog cannot be closed by touching outside or by the back key, only through its two
        // buttons.
        mAlertShowMoneyDialog?.setCanceledOnTouchOutside(false)
        mAlertShowMoneyDialog?.setCancelable(false)
        // Shows the dialog only if it is not already on screen.
        if (!mAlertShowMoneyDialog!!.isShowing) {
            mAlertShowMoneyDialog!!.show()
        }
        mAlertShowMoneyDialog?.setOnDismissListener { }
    }
}
