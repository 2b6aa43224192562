/*
 * Plays one short drama in an embedded SDK player, gates episodes behind reward ads or VIP, and
 * pays coin rewards through the view model. Startup runs in this order: the drama handed over in
 * outerDrama is copied, its saved history is loaded off the main thread, and only then is the
 * player widget built and attached. Player and ad callbacks unlock or record episodes, then send
 * task or alert requests to mViewModel. Each request first sets REWARD_TYPE, because the single
 * mViewModel.data observer uses that value to decide which animation or dialog shows the result.
 * Dialogs and other screens reach the activity through EventBus events for ad choice, episode
 * jumps and payment.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.bytedance.sdk.dp.DPSdk
import com.google.gson.Gson
import com.gxjh.weather.meteorological.expert.ext.alipayScheme
import com.gxjh.weather.meteorological.expert.ext.canelTimer
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.gxjh.weather.meteorological.expert.ext.showXV
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.gyf.immersionbar.ImmersionBar
import com.hyy.highlightpro.HighlightPro
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.bean.AdAlertMessageEvent
import com.garnevik.duan.jule.yuan.bean.JumpPlayIndexEvent
import com.garnevik.duan.jule.yuan.bean.PayResult
import com.garnevik.duan.jule.yuan.bean.RefreshUserEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean
import com.garnevik.duan.jule.yuan.bean.hgBean.UpdateMoneyMessageEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.VideoDetailNewUserPayEvent
import com.garnevik.duan.jule.yuan.bean.video.RefreshHomeVipEvent
import com.garnevik.duan.jule.yuan.bean.video.VideoDetailIndexBean
import com.garnevik.duan.jule.yuan.bean.video.VideoGatherBean
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.dialog.AdDialogWm
import com.garnevik.duan.jule.yuan.dialog.AdDialogWm2
import com.garnevik.duan.jule.yuan.ext.alertTitleSpan
import com.garnevik.duan.jule.yuan.ext.doubleCount as moneyDoubleCount
import com.garnevik.duan.jule.yuan.ext.getUnlockSize
import com.garnevik.duan.jule.yuan.ext.insertVideoData
import com.garnevik.duan.jule.yuan.ext.updateVideoCompleteIndex
import com.garnevik.duan.jule.yuan.ext.updateVideoCurrent
import com.garnevik.duan.jule.yuan.ext.updateVideoUnlockIndex
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.util.ClickUtil
import com.garnevik.duan.jule.yuan.util.VideoGatherUtils
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.widget.ImageCommonDialog
import com.garnevik.duan.jule.yuan.widget.UnlockIndexDialog
import com.garnevik.duan.jule.yuan.widget.VideoGatherDialog
import com.seldemex.luck.ads.LuckSource
import com.seldemex.luck.ext.showAdvertisement
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.mode.JPATAdInfo
import com.solrato.base.mode.JPAdError
import com.solrato.base.mode.JPBean
import com.solrato.base.mode.LuckTypeId
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_video_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class VideoDetailActivity : BaseVMActivity<MainViewModel>() {
    /**
     * History record for the current drama, holding its unlockedIndex, watchedIndex and current
     * lists. It stays null until the queryHistory callback runs, and while it is null the lock and
     * completion checks below all evaluate to false.
     */
    private var videohistoryBean: VideoRecordHistoryBean? = null
    /**
     * Built by initWidget. Several methods dereference it with !!, so they can only run after
     * queryHistory has led to init.
     */
    var dpWidget: IDJXWidget? = null
    var drama: DJXDrama? = null
    private val TAG = "VideoDetailActivity"
    companion object{
        /**
         * Static handoff slot: whoever starts this activity sets it first, and initView copies it
         * into drama. It is shared by every instance.
         */
        var outerDrama: DJXDrama? = null
        /**
         * Unlock mode passed to DJXDramaDetailConfig.obtain in initWidget.
         */
        private var mode: DJXDramaUnlockAdMode = DJXDramaUnlockAdMode.MODE_COMMON
    }

    private var currentCoin: Int = 0
    /**
     * Last episode index reported by onDJXVideoPlay; it keeps its previous value when the play
     * event carries no Int index.
     */
    private var lastIndex: Int = 1
    /**
     * Group tabs for the episode picker dialog, rebuilt each time the dialog is opened.
     */
    var videoTitleDataList: List<VideoGatherBean> = ArrayList()
    /**
     * Episode cells of the group that holds the playing episode, rebuilt together with
     * videoTitleDataList.
     */
    var videoContentDataList: List<VideoDetailIndexBean> = ArrayList()
    /**
     * Episodes per picker group. For example, group index 2 lists episodes 31 through its maxIndex
     * in setVideoDialogContentData.
     */
    val pageSize: Int = 30
    /**
     * completeVideoPlayXv calls showXV on every 10th paid episode completion.
     */
    val watchVideoXVCount: Int = 10

    /**
     * Set to false by a jump to a locked episode so that the next onDJXPageChange skips recording
     * that page as current; the handler then resets it to true.
     */
    var isUnlock = true

    /**
     * Value forwarded to AdDialogWm and sent as "value" with the 1012 report. showAdDialog resets
     * it to 1.
     */
    var lockSet : Int = 1

    /**
     * Label of the last reward request. The mViewModel.data observer branches on it, so it must be
     * assigned before the request it labels.
     */
    var REWARD_TYPE : String = ""

    /**
     * Number of double-reward taps in the current get-money dialog sequence. At 0 the first dialog
     * reports 1012 and the ad reward uses 1014; otherwise it uses 1115. Closing the dialog resets
     * it.
     */
    private var doubleCount = 0

    private val sp: SPUtils by lazy { SPUtils.getInstance() }

    /**
     * Persisted count of floating red-packet rewards under "WATCH_VIDEO_COUNT". When it reaches 3,
     * the reward animation replaces the floating one.
     */
    var getRewardCount = sp.getInt("WATCH_VIDEO_COUNT", 0)

    override fun initVM(): MainViewModel {
        return getViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while the player window is showing.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    override fun startObserve() {
        // Caches the coin balance; the coin animations use currentCoin as their starting amount.
        mViewModel.userAccountBeanData.observe(this) {
            currentCoin = it.coin
            custom_entertainment_view.setEnvelopGoldAmount(currentCoin)
        }
        // Routes each task result by REWARD_TYPE. For example, 1111 or 1014 opens the coin lottie
        // and then the get-money dialog, and 1113 plays the floating-reward animation. Labels not
        // listed, such as 1012, only post UpdateMoneyMessageEvent.
        mViewModel.data.observe(this){
            Log.e("wey","doneTaskBean: ${Gson().toJson(it)}")
            if (REWARD_TYPE=="1111"){
                showOpenMoneyLottie(it)
            }else if (REWARD_TYPE=="1011"){
                EventBus.getDefault().post(UpdateMoneyMessageEvent())
                completeVideoPlayXv()
            }else if (REWARD_TYPE=="1113"){
                playCompleteWatchVideoGetMoneyAnimation(it)
                EventBus.getDefault().post(RefreshUserEvent())
            }else if (REWARD_TYPE=="1014" || REWARD_TYPE=="1115"){
                showOpenMoneyLottie(it)
            }else {
                EventBus.getDefault().post(UpdateMoneyMessageEvent())
            }
        }
        // Order data requested by VideoDetailNewUserPayEvent is handed to alipayScheme, and the
        // loading dialog opened for that request is closed.
        mViewModel.payMessageData.observe(this){
            alipayScheme(this,it.payData.toString())
            dismissProgressDialog()
        }
        mViewModel.errorMessageBean.observe(this){

        }
        // A failed order request shows its message and closes the loading dialog.
        mViewModel.payErrorMessageBean.observe(this){
            ToastUtils.showShort(it)
            dismissProgressDialog()
        }
    }

    /**
     * Plays the full-screen coin animation for a finished ad reward, then opens the get-money
     * dialog with the awarded coins.
     */
    fun showOpenMoneyLottie(doneTaskBean: DoneTaskBean){
        Log.e("yk","测试--------showOpenMoneyLottie        进来了")
            // the dialog is shown only on the first end of the animation
            var isFirstEnd = true
            lv_open_spread_gold.visibility = View.VISIBLE
            lv_open_spread_gold.playAnimation()
            lv_open_spread_gold.addAnimatorListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Each call adds a fresh listener, so it removes itself to stop later plays of
                    // the same view from reopening the dialog for an old result.
                    lv_open_spread_gold.removeAnimatorListener(this)
                    if (isFirstEnd) {
                        isFirstEnd = false
                        showGetMoneyDialog(doneTaskBean.awardCoin.toString(), doneTaskBean)
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })

    }

    override fun initView(savedInstanceState: Bundle?) {
        // The @Subscribe handlers below only receive events after this call; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        // Copied before queryHistory, which reads drama.id and may overwrite drama.index.
        drama = outerDrama
        queryHistory()

        startFloatRedLottie()
        // Each end of the floating red-packet animation requests task 1113. REWARD_TYPE is set
        // first so the result goes to playCompleteWatchVideoGetMoneyAnimation.
        setFloatListener {
            Log.e("wey","111111111")
            REWARD_TYPE = "1113"
            mViewModel.doTask("1113",1)
        }
        tv_lottie_watch_video_times.text = lottie_watch_video.context.resources.getString(R.string.red_rotation_times).stringFormat(getRewardCount.toString())

        // If the saved count is already 3 when the screen opens, the claimable reward animation is
        // shown right away.
        if (getRewardCount==3){
            startRewardAnimation()
        }

        // Reruns the history lookup. init returns early once isInited is set, so the widget is not
        // rebuilt.
        tv_video_name.setOnClickListener {
            queryHistory()
        }

    }

    override fun initData() {
        // Loads the balance so currentCoin is set before any coin animation.
        mViewModel.getUserAccount()
        video_detail_view.setOnClickListener {
            // Rebuilds the picker data from drama and the widget's current episode just before the
            // dialog opens, so both drama and dpWidget must already be set.
            initVideoDialogTitleViewData(drama!!)
            VideoGatherDialog.newInstance(
                this,
                "${drama?.title}·共${drama?.total}集",
                videoTitleDataList as ArrayList<VideoGatherBean>,
                videoContentDataList as ArrayList<VideoDetailIndexBean>
            ).let { it.setTitleSelectListener(GatherTitleSelectListener(this, it)) }
        }
        lottie_watch_video.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })
    }

    /**
     * Guards init so that repeated queryHistory callbacks do not build and attach a second widget.
     */
    private var isInited = false
    private fun init() {
        if (isInited) {
            return
        }
        // Fills the header from drama after queryHistory has replaced its index with the saved
        // episode.
        drama?.apply {
            tv_video_name.text = this.title
            tv_video_index.text =  resources.getString(R.string.video_detail_playindex).stringFormat(this.index.toString())
            tv_video_total.text = "${this.title}·共${this.total}集"
        }
        initWidget()
        dpWidget?.apply {
            // Attaches the SDK's player fragment to fl_container, whose id comes from the
            // com.luck.rs resource class.
            supportFragmentManager.beginTransaction().replace(com.luck.rs.R.id.fl_container, this.fragment).commit()
            // Posting waits until lottie_watch_video is laid out. The guide runs only while
            // "show_guide_TEMP" equals 2, and showing it writes 3, so it appears once.
            lottie_watch_video.post {
                if (sp.getInt("show_guide_TEMP")==2){
                    showHighLight()
                }
            }
        }
        isInited = true
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false)
            .init()
    }

    private fun showHighLight(){
        HighlightPro.with(this)
            .setHighlightParameter{

            }
            .setOnViewClickCallback {

            }
            .setOnShowCallback {
                sp.put("show_guide_TEMP", 3)
            }
            .interceptBackPressed(true)
            .show()
    }

    /**
     * Builds the player widget for drama and leaves dpWidget null when drama is null.
     */
    private fun initWidget() {
        drama?.let { drama ->
            var adapter = object : IDJXDramaUnlockListener {
                override fun showCustomAd(
                    drama: DJXDrama,
                    callback: IDJXDramaUnlockListener.CustomAdCallback
                ) {
                    super.showCustomAd(drama, callback)
                }

                override fun unlockFlowEnd(
                    drama: DJXDrama,
                    errCode: IDJXDramaUnlockListener.UnlockErrorStatus,
                    extra: Map<String, Any>?
                ) {
                    Log.d(TAG, "unlockFlowEnd: ${errCode}")
                }

                override fun unlockFlowStart(
                    drama: DJXDrama,
                    callback: IDJXDramaUnlockListener.UnlockCallback,
                    extra: Map<String, Any>?
                ) {
                    // Confirming the dialog runs UnlockByAdConfirm with the SDK callback; closing
                    // it calls callback.close().
                    showAdDialog(ad = UnlockByAdConfirm(drama, this@VideoDetailActivity, callback), close = {
                        callback.close()
                    })
                }
            }
            // Free episodes: the whole drama for VIP users, otherwise 3, so an 80-episode drama
            // opens episodes 1 to 3 for non-VIP users.
            val config = DJXDramaDetailConfig.obtain(mode, if (userIsVip()) drama.total else 3, adapter)
            config.hideFavorButton(true)
            config.hideLikeButton(true)
            config.hideMore(true)
            // dramaListener and idJXAdListener are fields declared further down. They are
            // initialized at construction, before this method can run from the queryHistory
            // callback.
            config.listener(dramaListener)
            config.adListener(idJXAdListener)
            config.hideRewardDialog(true)
            // Starts the player at drama.index, which is the saved current episode when history
            // existed.
            val params = DJXWidgetDramaDetailParams.obtain(drama.id, drama.index, config)
            dpWidget = DJXSdk.factory().createDramaDetail(params)
        }
    }

    /**
     * The first dialog runs ad on its confirm action. Its other action opens AdDialogWm2, which
     * retries through AdRewardLockAction and finishes the activity when closed.
     */
    fun showAdDialog(ad: () -> Unit, close: () -> Unit) {
        lockSet = 1
        AdDialogWm(this, lockSet, {
            ad()
        }, {
            AdDialogWm2(this, drama, AdRewardLockAction(this, ad), {
                finish()
            }).show()
        }).show()
    }

    fun queryHistory() {
        Log.d("yk", "historyBean： drama  id${drama?.id}")
        // Reads the drama's record on the io scheduler. The result is either a
        // VideoRecordHistoryBean or false when there is no record, database or dao, and it is
        // handled on the main thread.
        Observable.just(true).map {
            (CkMyApplication.CONTEXT as CkMyApplication).db?.dao()?.queryById(drama?.id.toString()) ?: false
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            Log.d("yk", "historyBean：$it")
            // With no record, a new one is created from drama, so episodes start at drama's own
            // index.
            if (it==false){
                videohistoryBean  = insertVideoData(drama)
            }else{
                // Resumes from the saved episode by overwriting drama.index before the widget is
                // built.
                drama?.index = (it as VideoRecordHistoryBean).current
                videohistoryBean = it
            }
            // The widget is built only once the DP SDK reports a successful start; otherwise this
            // lookup leaves the screen without a player.
            if (DPSdk.isStartSuccess()){
                init()
            }

            Log.d("yk", "queryHistory：${videohistoryBean.toString()}")
        }

    }

    fun getEcpmprice() = ecpmprice

    fun setEcpmprice(price:String){
        ecpmprice = price
    }
    /**
     * Ad price as text, stored by completeAdvert and showAdert and sent with the 1012 report that
     * showGetMoneyDialog makes.
     */
    private var ecpmprice = ""
    /**
     * Ad callbacks from the player. All of them log, and a verified reward also reports task 1012
     * with a fixed price.
     */
    private var idJXAdListener = object : IDJXAdListener() {
        override fun onDJXAdRequest(map: MutableMap<String, Any>?) {
            super.onDJXAdRequest(map)
            Log.d("bdd", "")
        }

        override fun onDJXAdRequestSuccess(map: MutableMap<String, Any>?) {
            super.onDJXAdRequestSuccess(map)
            Log.d("bdd", "onDJXAdRequest: onDJXAdRequestSuccess")
        }

        override fun onDJXAdRequestFail(code: Int, msg: String?, extra: MutableMap<String, Any>?) {
            super.onDJXAdRequestFail(code, msg, extra)
            Log.d("bdd", "${code},${msg},${extra}")
        }

        override fun onDJXAdFillFail(map: MutableMap<String, Any>?) {
            super.onDJXAdFillFail(map)
            Log.d("bdd", "")
        }

        override fun onDJXAdShow(map: MutableMap<String, Any>?) {
            super.onDJXAdShow(map)
            Log.d("bdd", "")
        }

        override fun onDJXAdPlayStart(map: MutableMap<String, Any>?) {
            super.onDJXAdPlayStart(map)
            Log.d("bdd", "")
        }

        override fun onDJXAdPlayPause(map: MutableMap<String, Any>?) {
            super.onDJXAdPlayPause(map)
            Log.d("bdd", "")
        }

        override fun onDJXAdPlayContinue(map: MutableMap<String, Any>?) {
            super.onDJXAdPlayContinue(map)
            Log.d("bdd", "")
        }

        override fun onDJXAdPlayComplete(map: MutableMap<String, Any>?) {
            super.onDJXAdPlayComplete(map)
            Log.d("bdd", "")
        }

        override fun onDJXAdClicked(map: MutableMap<String, Any>?) {
            super.onDJXAdClicked(map)
            Log.d("bdd", "")
        }

        override fun onRewardVerify(map: MutableMap<String, Any>?) {
            super.onRewardVerify(map)
            Log.d("bdd", "onDJXAdRequest: onRewardVerify ${map?.get("reward_verify")}")
            // The string "1000" becomes ecpm 1000.0 inside completeAdvertTask.
            completeAdvertTask("1000")
        }

        override fun onSkippedVideo(map: MutableMap<String, Any>?) {
            super.onSkippedVideo(map)
            Log.d("bdd", "onDJXAdRequest: onSkippedVideo")
        }
    }

    private var dramaListener = object : IDJXDramaListener() {
        override fun onDJXSeekTo(position: Int, total: Long) {
            super.onDJXSeekTo(position, total)
            Log.d(TAG, "onDPSeekTo:")
        }

        // Runs on each swipe to another episode. It pauses locked episodes for non-VIP users and
        // records the page as current unless a locked jump suppressed it.
        override fun onDJXPageChange(position: Int, extra: MutableMap<String, Any>?) {
            super.onDJXPageChange(position, extra)
            Log.d(TAG, "onDPPageChange: isUnlock            $isUnlock")
            // Expects the SDK to put the episode number in extra as an Int under "index".
            val index: Int = extra?.get("index") as Int
            // True only when history exists and the episode is not in unlockedIndex; with null
            // history nothing is paused.
            var value = videohistoryBean?.unlockedIndex?.contains(index.toString()) == false
            if (value){
                if (!userIsVip()){
                    dpWidget?.fragment?.onPause()
                }
            }

            if (isUnlock){
                updateVideoCurrent(videohistoryBean, index)
                updateCurrentPlayindex(index)
            }
            isUnlock = true

            Log.d(TAG, "onDPPageChange:${extra?.toString()}")
        }

        // Tracks the playing episode and keeps the floating red-packet animation running only
        // while video plays. Pause stops it and continue resumes it.
        override fun onDJXVideoPlay(extra: MutableMap<String, Any>?) {
            super.onDJXVideoPlay(extra)
            Log.d(TAG, "onDPVideoPlay:${extra?.toString()}")
            var playIndex: Int? = extra?.get("index") as? Int
            playIndex?.let {
                lastIndex = it
            }
            resumeFloatRedLottie()
        }

        override fun onDJXVideoPause(extra: MutableMap<String, Any>?) {
            super.onDJXVideoPause(extra)
            Log.d(TAG, "onDPVideoPause:${extra?.toString()}")
            stopFloatRedLottie()
        }

        override fun onDJXVideoContinue(extra: MutableMap<String, Any>?) {
            super.onDJXVideoContinue(extra)
            Log.d(TAG, "onDPVideoContinue:${extra?.toString()}")
            resumeFloatRedLottie()
        }

        override fun onDJXVideoCompletion(extra: MutableMap<String, Any>?) {
            super.onDJXVideoCompletion(extra)
            Log.d(TAG, "onDPVideoCompletion:${extra?.toString()}")
            // Uses the widget's current episode rather than anything in extra.
            completeVideo(dpWidget!!.currentDramaIndex)
        }

        override fun onDJXVideoOver(extra: MutableMap<String, Any>?) {
            super.onDJXVideoOver(extra)
            Log.d(TAG, "onDPVideoOver:${extra?.toString()}")
        }

        override fun onDJXClose() {
            super.onDJXClose()
            Log.d(TAG, "onDPClose")
        }

        override fun onDJXRequestStart(extra: MutableMap<String, Any>?) {
            super.onDJXRequestStart(extra)
            Log.d(TAG, "onDPRequestStart:${extra?.toString()}")

        }

        override fun onDJXRequestFail(code: Int, msg: String?, extra: MutableMap<String, Any>?) {
            super.onDJXRequestFail(code, msg, extra)
            Log.d(TAG, "onDJXRequestFail:${extra?.toString()}")
        }

        override fun onDJXRequestSuccess(list: MutableList<MutableMap<String, Any>>?) {
            super.onDJXRequestSuccess(list)
            list?.forEach {
                Log.d(TAG, "onDJXRequestSuccess:${it}")
            }
        }
    }



    /**
     * Marks the group whose minIndex..maxIndex contains drama.index as selected. For example, a
     * group spanning 31..60 is selected for episode 45.
     */
    private fun initVideoDialogTitleViewData(drama: DJXDrama) {
        videoTitleDataList = VideoGatherUtils.splitTotalIndex(drama.index, drama.total, pageSize)
        videoTitleDataList.forEachIndexed { index, videoGatherBean ->
            videoGatherBean.isSelect = false
            if (drama.index in videoGatherBean.minIndex..videoGatherBean.maxIndex) {
                videoGatherBean.isSelect = true
            }
        }

        // The episode list shown is for the group holding the widget's current episode, which can
        // differ from drama.index after swipes.
        videoTitleDataList.forEachIndexed { index, videoGatherBean ->
            if (dpWidget!!.currentDramaIndex in videoGatherBean.minIndex..videoGatherBean.maxIndex) {
                videoContentDataList = setVideoDialogContentData(drama, dpWidget!!.currentDramaIndex, videoTitleDataList.get(index))
            }
        }
    }

    internal fun setVideoDialogContentData(
        drama: DJXDrama,
        current: Int,
        bean: VideoGatherBean
    ): List<VideoDetailIndexBean> {
        val contentDataList: MutableList<VideoDetailIndexBean> = ArrayList()
        // The range starts at (bean.index - 1) * pageSize + 1, so bean.index 3 with pageSize 30
        // starts at 61 and runs to bean.maxIndex.
        for (i in (bean.index - 1) * pageSize + 1..bean.maxIndex) {
            val currentBean = VideoDetailIndexBean().apply {
                this.title = drama.title
                this.coverImage = drama.coverImage
                this.current = i
                this.isPlay = i == current
                // With no history, every cell is shown as locked.
                this.isUnlock = videohistoryBean?.unlockedIndex?.contains(i.toString())?:false
            }
            contentDataList.add(currentBean)
        }
        return contentDataList
    }

    /**
     * When watch is true and JPSky.getYIsShow() allows ads, a reward ad is loaded; when the ad
     * switch is off, nothing happens. When watch is false, the activity closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdAlertMessageEvent) {
        if (event.watch) {
            if (JPSky.getYIsShow()) {
            LuckSource.Builder(this, JPSky.findXBeanByPositionId(
                JPSky.decode("")
            )?.let { JPBean(LuckTypeId.REWARD, it.luckId) })
                .setYResultCallBack(object : JPResultCallBack() {
                    override fun onReward(luckId: String?, adInfo: JPATAdInfo?) {
                        super.onReward(luckId, adInfo)
                        Log.e("yk","videodetail  onReward")
                        // A reward counts only when the ad reports an ecpm and the widget exists.
                        // The current episode is then unlocked, saved as current and shown in the
                        // label before the price is reported.
                        adInfo?.ecpm?.let {
                            Log.d("yk","price"+it)
                            if (dpWidget!=null){
                                updateVideoUnlockIndex(videohistoryBean, dpWidget!!.currentDramaIndex)
                                updateVideoCurrent(videohistoryBean, dpWidget!!.currentDramaIndex)
                                updateCurrentPlayindex(dpWidget!!.currentDramaIndex)
                                completeAdvert(it.toString())

                            }
                        }
                    }

                    // Any ad failure shows a retry-later toast and closes the screen.
                    override fun onFail(adError: JPAdError?) {
                        super.onFail(adError)
                        Log.d("yk","videodetail onError")
                        ToastUtils.showShort(this@VideoDetailActivity.getString(R.string.please_watch_later))
                        finish()
                    }

                    override fun onAdVideoStart(luckId: String?) {
                        super.onAdVideoStart(luckId)
                        Log.d("yk","videodetail onRewardedVideoAdPlayStart")
                        canelTimer()
                    }
                }).builder().load()
            }
        } else {
            finish()
        }

    }

    /**
     * Stores the price for the later 1012 report. It labels the request 1111, so its result opens
     * the coin lottie and then the get-money dialog, and "12.5" is sent as 12.5.
     */
    fun completeAdvert(price:String){
        ecpmprice = price
        REWARD_TYPE = "1111"
        var map: MutableMap<String,Any> = HashMap()
        map["rewardType"]= "1111"
        map["checkApp"] = 1
        map["ecpm"] = price.toDouble()
        mViewModel.getHomeAlert(map)
    }

    /**
     * Reports task 1012 with the price parsed to Double and the current lockSet. Its result falls
     * to the observer's default branch.
     */
    fun completeAdvertTask(price:String){
        REWARD_TYPE = "1012"
        var tast1012: MutableMap<String,Any> = HashMap()
        tast1012["rewardType"] = "1012"
        tast1012["checkApp"] = 1
        tast1012["ecpm"] = price.toDouble()
        tast1012["value"] = lockSet
        mViewModel.getHomeAlert(tast1012)
    }

    /**
     * Pays only the first completion of an episode: the watchedIndex check fails once
     * updateVideoCompleteIndex has recorded it. Null history sends nothing.
     */
    fun completeVideo(playIndex: Int) {
        val value = videohistoryBean?.watchedIndex?.contains(playIndex.toString()) == false
        if (value){
            REWARD_TYPE = "1011"
            var map1011: MutableMap<String,Any> = HashMap()
            map1011["rewardType"] = "1011"
            map1011["checkApp"] = 1
            mViewModel.getHomeAlert(map1011)
            // The 1116 task is requested alongside the 1011 alert each time a completion is paid.
            mViewModel.doTask("1116")
            updateVideoCompleteIndex(videohistoryBean, playIndex)
        }



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JumpPlayIndexEvent) {
        Log.d(TAG, "click---JumpPlayIndexEvent-----")
        if (!userIsVip()){
            if (!event.videoDetailIndexBean.isUnlock){
                // Flags the coming page change so onDJXPageChange does not save a locked episode
                // as current.
                isUnlock = false
            }
        }

        dpWidget?.let {widget->
            videohistoryBean?.let {
                var index = event.index

                if (!videohistoryBean!!.unlockedIndex.contains(event.index.toString())&&!userIsVip()){
                    // A locked pick goes to the episode after the last unlockedIndex entry: with
                    // entries 1, 2 and 3, tapping 10 plays 4. This relies on the list ending with
                    // the highest unlocked episode.
                    index = it.unlockedIndex.get(it.unlockedIndex.size-1).toInt()+1
                }

                Log.d(TAG, "click---JumpPlayIndexEvent-----$index")

                widget.setCurrentDramaIndex(index)
                updateCurrentPlayindex(index)
            }

        }
    }



    fun updateCurrentPlayindex(index : Int){
        tv_video_index.text =  resources.getString(R.string.video_detail_playindex).stringFormat(index.toString())
    }

    private var mUnlockVideoDialog: ImageCommonDialog? = null
    private var mNewMemberUnlockVideoDialog : UnlockIndexDialog? = null

    /**
     * Handler created on the thread constructing the activity. Message 105 carries an Alipay
     * result map; 9000 is treated as success and closes the screen, while 4000, 6002 and 6001 show
     * toasts and log a failure click. Any other status is ignored, and 106 refreshes VIP state and
     * closes.
     */
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 105) {
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultStatus: String = payResult.getResultStatus()
                when (resultStatus) {
                    "9000" -> {
                        ToastUtils.showShort("支付成功")
                        EventBus.getDefault().post(RefreshHomeVipEvent())
                        Analytics.view_click("video_page","vip_success_click","")
                        finish()

                    }
                    "4000" -> {
                        ToastUtils.showShort("订单支付失败")
                        Analytics.view_click("video_page","vip_fail_click","")
                    }
                    "6002" -> {
                        ToastUtils.showShort("会员开通失败")
                        Analytics.view_click("video_page","vip_fail_click","")
                    }
                    "6001" -> {
                        ToastUtils.showShort("已取消本次会员开通")
                        Analytics.view_click("video_page","vip_fail_click","")
                    }
                }
            }else if (msg.what == 106){
                EventBus.getDefault().post(RefreshHomeVipEvent())
                finish()
            }
        }
    }

    fun watchAdvert(){
        // Ignores rapid repeat taps, then pauses the floating animation while a dialog is up.
        if (ClickUtil.isFastClick()) return
        stopFloatRedLottie()
        if(JPSky.getYIsShow()){
            // The member variant is offered only when ads are enabled and "new_member_has_buy" is
            // not set; every other case gets the plain unlock dialog.
            if (sp.getBoolean("new_member_has_buy",false)){
                showUnlockVideoDialog()
            }else{
                showMemberUnlockVideoDialog()
            }

        }else{
            showUnlockVideoDialog()
        }

    }

    /**
     * Builds the new-member unlock dialog. Its buttons call onEvent directly instead of posting,
     * so the ad or the finish runs right away on the calling thread.
     */
    private fun showMemberUnlockVideoDialog() {
        resources?.apply {
            mNewMemberUnlockVideoDialog = UnlockIndexDialog.Builder(this@VideoDetailActivity, this@VideoDetailActivity)
                .setTitle("观看视频广告")
                .setSubTitle("解锁" + getUnlockSize() + "集剧情，最高获得")
                .setImageHead(ResourcesCompat.getDrawable(resources, R.mipmap.ic_dialog_watct_video_head, null))
                .setMoney("999")
                .setKnowButton(this.getString(R.string.take_it_watch), View.OnClickListener {
                    onEvent(AdAlertMessageEvent(true))
                    mNewMemberUnlockVideoDialog?.dismiss()
                }).setMemberPayListener(View.OnClickListener {
                })
                .setCloseBtnVisible(true)
                .setCloseListener { v ->
                    onEvent(AdAlertMessageEvent(false))
                    mNewMemberUnlockVideoDialog?.dismiss()
                }
                .create()

            // Back and outside taps cannot dismiss it, so the user must choose watch or close.
            mNewMemberUnlockVideoDialog?.setCanceledOnTouchOutside(false)
            mNewMemberUnlockVideoDialog?.setCancelable(false)
            if (!mNewMemberUnlockVideoDialog!!.isShowing) {
                mNewMemberUnlockVideoDialog!!.show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: VideoDetailNewUserPayEvent) {
        showProgressDialog(R.string.alipay_loading)
        var chapterj3: MutableMap<String,Any> = LinkedHashMap()
        chapterj3["productCode"] = "001"
        chapterj3["payType"] = "2"
        mViewModel.getPayMessage(chapterj3)

    }

    /**
     * Same flow as the member dialog without the member pay button; watch loads the reward ad and
     * close finishes the activity.
     */
    private fun showUnlockVideoDialog() {
        resources?.apply {
            mUnlockVideoDialog = ImageCommonDialog.Builder(this@VideoDetailActivity, this@VideoDetailActivity)
                .setTitle("观看广告")
                .setSubTitle("解锁" + getUnlockSize() + "集剧情最高获得")
                .setImageHead(ResourcesCompat.getDrawable(resources, R.mipmap.ic_dialog_watct_video_head, null))
                .setMoney("999")
                .setKnowButton(this.getString(R.string.take_it_watch), View.OnClickListener {
                    onEvent(AdAlertMessageEvent(true))
                    mUnlockVideoDialog?.dismiss()
                })
                .setCloseBtnVisible(true)
                .setCloseListener { v ->
                    onEvent(AdAlertMessageEvent(false))
                    mUnlockVideoDialog?.dismiss()
                }
                .create()
            mUnlockVideoDialog?.setCanceledOnTouchOutside(false)
            mUnlockVideoDialog?.setCancelable(false)
            if (!mUnlockVideoDialog!!.isShowing) {
                mUnlockVideoDialog!!.show()
            }
        }

    }

    /**
     * Lists getUnlockSize episodes from the current one, joined by "、". With current 5 and size 3,
     * the loop builds "5、6、7、" and the trailing separator is cut to give "5、6、7".
     */
    fun lockIndexStr(): String {
        var index = dpWidget!!.currentDramaIndex
        var lockStr = ""
        for (i in index..index + getUnlockSize() - 1) {
            lockStr += "${i}、"
        }

        lockStr = lockStr.substring(0, lockStr.length - 1)
        return lockStr
    }

    private var mGetMoneyDialog: ImageCommonDialog? = null
    private var getMoneyCount = 0
    /**
     * Accumulates coins across double rewards in one sequence: awards of 100 and then 100 show 200
     * through getMoneyDouble.
     */
    fun showGetMoneyDialog(moneyCount:String,bean:DoneTaskBean){
        getMoneyCount+=moneyCount.toInt()
        alertTitleSpan(this, "已解锁成功第", lockIndexStr(), "集")
        // Only the first dialog of a sequence reports 1012 with the stored ecpmprice.
        if (doubleCount==0){
            completeAdvertTask(ecpmprice)
        }
        var buttonText = if (doubleCount==0) resources.getString(R.string.money_double) else resources.getString(R.string.again_double)

        mGetMoneyDialog =
            ImageCommonDialog.Builder(this,this)
                .setTitle("已成功解锁")
                .setSubTitle("第" +lockIndexStr()+"集,同时可获得")
                .setImageHead(ResourcesCompat.getDrawable(resources,R.mipmap.ic_dialog_unlock_video_head,null))
                .setMoney(getMoneyDouble(getMoneyCount))
                .setDoubleCount(doubleCount)
                .setCloseBtnVisible(true)
                .setKnowButton(buttonText,View.OnClickListener {

                    EventBus.getDefault().post(RefreshUserEvent())
                    // The double button shows another reward ad. Its reward requests 1014 or 1115,
                    // whose result reopens this dialog through showOpenMoneyLottie.
                    showAdvertisement(this@VideoDetailActivity, false,{ },object :JPResultCallBack(){
                        override fun onReward(luckId: String?, adInfo: JPATAdInfo?) {
                            super.onReward(luckId, adInfo)
                            var rewardType = if (doubleCount==0) "1014" else "1115"
                            REWARD_TYPE = rewardType
                            Log.e("yk","测试--------showAdvertisement        $REWARD_TYPE")
                            mViewModel.doTask(rewardType,(adInfo?.ecpm ?: 0).toString(),1)
                        }
                    })
                    // Counted at tap time, so the reopened dialog shows again_double text and
                    // skips the 1012 report.
                    doubleCount+=1
                    mGetMoneyDialog?.dismiss()
                })
                .setCloseListener {
                    // Closing ends the sequence: the coin animation plays, the balance is
                    // refreshed, and both counters return to 0 for the next unlock.
                    isShowXv(bean)
                    mViewModel.getUserAccount()
                    doubleCount= 0
                    getMoneyCount = 0
                    mGetMoneyDialog?.dismiss()
                }
                .create()

        mGetMoneyDialog?.setCanceledOnTouchOutside(false)
        mGetMoneyDialog?.setCancelable(false)
        if (!mGetMoneyDialog!!.isShowing){
            mGetMoneyDialog!!.show()
        }
    }

    /**
     * Counts closed unlock dialogs in "UNLOCK_VIDEO_COUNT". A stored 4 shows showXV and resets the
     * count to 0, so this happens on every fifth close.
     */
    private fun isShowXv(bean:DoneTaskBean){
        playMoneyAnimation(bean)
        val count = sp.getInt("UNLOCK_VIDEO_COUNT",0)
        if (count == 4){
            showXV(this)
            sp.put("UNLOCK_VIDEO_COUNT",0)
        }else{
            sp.put("UNLOCK_VIDEO_COUNT",(count+1))
        }
    }

    private fun completeVideoPlayXv(){
        // The counter starts at 1, so showXV fires when it reaches watchVideoXVCount and then
        // restarts at 1; that is every 10th paid completion.
        val count = sp.getInt("COMPLETE_VIDEO_COUNT",1)
        if (count == watchVideoXVCount){
            showXV(this)
            sp.put("COMPLETE_VIDEO_COUNT",1)
        }else{
            sp.put("COMPLETE_VIDEO_COUNT",(count+1))
        }
    }

    /**
     * Animates the balance from the cached currentCoin to the result's coin. When the animation
     * finishes, the balance is reloaded so currentCoin catches up.
     */
    internal fun playMoneyAnimation(bean:DoneTaskBean) {
        custom_entertainment_view.setStartAndEndGoldAmount(currentCoin,bean.coin)
        custom_entertainment_view.setAwardGold(bean.awardCoin)
        custom_entertainment_view.setRepeatAnimation(true){

            mViewModel.getUserAccount()
        }

    }

    private fun playCompleteWatchVideoGetMoneyAnimation(bean: DoneTaskBean){
        custom_entertainment_view.setStartAndEndGoldAmount(currentCoin,bean.coin)
        custom_entertainment_view.setAwardGold(bean.awardCoin)
        // The third floating reward switches to the claimable reward animation; the count is saved
        // so it survives leaving the screen.
        if (++getRewardCount==3){
            startRewardAnimation()
        }
        tv_lottie_watch_video_times.text = custom_entertainment_view.context.resources.getString(R.string.red_rotation_times).stringFormat(getRewardCount.toString())
        sp.put("WATCH_VIDEO_COUNT",getRewardCount)

        // The spread-gold view hides itself when done through the listener added in
        // setFloatListener.
        lv_watch_video_spread_gold.visibility = View.VISIBLE
        lv_watch_video_spread_gold.playAnimation()
        custom_entertainment_view.setRepeatAnimation(false){
            mViewModel.getUserAccount()
        }


    }

    /**
     * Swaps the floating animation for the reward one. Tapping it resets the count to 0, saves it,
     * and shows a reward ad.
     */
    private fun startRewardAnimation(){
        lottie_watch_reward.visibility = View.VISIBLE
        lottie_watch_video.visibility = View.INVISIBLE
        lottie_watch_video.pauseAnimation()
        lottie_watch_reward.playAnimation()
        lottie_watch_reward.setOnClickListener {
            getRewardCount = 0
            sp.put("WATCH_VIDEO_COUNT",getRewardCount)
            tv_lottie_watch_video_times.text = resources.getString(R.string.red_rotation_times).stringFormat(getRewardCount.toString())
            showAdert()
        }
    }

    /**
     * Reads the imported moneyDoubleCount, not this class's doubleCount field, to choose between
     * 1014 and 1115. Its result opens the coin lottie and then the get-money dialog, which reports
     * the stored price.
     */
    internal fun showAdert(){
        showAdvertisement(this@VideoDetailActivity, false,{ },object :JPResultCallBack(){
            override fun onReward(luckId: String?, adInfo: JPATAdInfo?) {
                super.onReward(luckId, adInfo)
                var rewardType = if (moneyDoubleCount==0) "1014" else "1115"
                REWARD_TYPE = rewardType
                ecpmprice = (adInfo?.ecpm ?: 0).toString()
                Log.e("yk","测试--------showAdvertisement        $REWARD_TYPE")
                mViewModel.doTask(rewardType,(adInfo?.ecpm ?: 0).toString(),1)

            }
        })
    }

    /**
     * Every end of the floating animation runs goldChangeBlock, which requests task 1113.
     */
    private fun setFloatListener(goldChangeBlock:()->Unit){
        lottie_watch_video.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                goldChangeBlock()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })

        lv_watch_video_spread_gold.addAnimatorListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                lv_watch_video_spread_gold.visibility = View.GONE
            }
        })
    }

    private fun startFloatRedLottie(){
        lottie_watch_video.playAnimation()
    }

    private fun stopFloatRedLottie(){
        lottie_watch_video.pauseAnimation()
    }

    private fun resumeFloatRedLottie(){
        lottie_watch_video.resumeAnimation()
    }

    /**
     * Forwards lifecycle calls to the player fragment and ignores any exception it throws.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        try {
            dpWidget?.fragment?.onResume()
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause")
        try {
            dpWidget?.fragment?.onPause()
        } catch (e: Exception) {
        }
    }

    override fun setLayoutId() = R.layout.activity_video_detail

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs Alipay's payV2 on a new thread. The result map is sent to mHandler as what 105, so the
     * status handling runs on the handler's thread.
     */
    private fun aliayPay(orderInfo: String) {
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 105
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
