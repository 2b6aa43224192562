/*
 * Drives the earning page: an animated coin balance, a horizontal row of sign-in red packets with
 * a stepped progress bar, daily task buttons, a scrolling withdrawal broadcast and a chain of
 * first-use guide overlays. initView fires the account, sign-in and daily-task requests, and
 * startObserve turns each LiveData emission into view state. Each task button's text doubles as
 * its state: click handlers act only when it equals the "take it" or "go to complete" string that
 * the set helpers wrote. Every claim sets mainViewModel.doneTaskType before getHomeAlert, and the
 * data observer later picks its dialog from that same field, so the two must stay paired. The
 * guide progress lives in the SharedPreferences key show_guide_TEMP, which moves through 4, 5, 6,
 * 9 and 88 as overlays are shown or tapped.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.gxjh.weather.meteorological.expert.ext.click
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.gxjh.weather.meteorological.expert.ext.setControlShow
import com.gxjh.weather.meteorological.expert.ext.showXV
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.hyy.highlightpro.HighlightPro
import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.shape.RectShape
import com.hyy.highlightpro.util.dp
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.RedPackageAdapter
import com.garnevik.duan.jule.yuan.adapter.RedPackageBean
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.bean.RefreshUserEvent
import com.garnevik.duan.jule.yuan.bean.WithdrawFinishEvent
import com.garnevik.duan.jule.yuan.bean.WithdrawSuccessUserBean
import com.garnevik.duan.jule.yuan.bean.hgBean.CoinMessageEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.CompleteGuideEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.ShowGuideHightMessageEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.ShowLoginTaskGuideHightMessageEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.UpdateMoneyMessageEvent
import com.garnevik.duan.jule.yuan.dialog.DialogLottieBoom
import com.garnevik.duan.jule.yuan.ext.addNumColor
import com.garnevik.duan.jule.yuan.ext.doubleCount
import com.garnevik.duan.jule.yuan.ext.mDoubleDialog
import com.garnevik.duan.jule.yuan.ui.achieve.AchieveActivity
import com.garnevik.duan.jule.yuan.ui.base.BaseVMFragment
import com.garnevik.duan.jule.yuan.ui.invite.InviteActivity
import com.garnevik.duan.jule.yuan.util.AnimUtil
import com.garnevik.duan.jule.yuan.util.ClickUtil
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.vm.MakeMoneyViewModel
import com.garnevik.duan.jule.yuan.widget.GuideBtnDialog
import com.garnevik.duan.jule.yuan.widget.GuideTaskMoreDialog
import com.garnevik.duan.jule.yuan.widget.ImageCommonDialog
import com.seldemex.luck.ext.showAdvertisement
import com.seldemex.luck.ext.showXNAd
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.mode.JPATAdInfo
import com.umeng.analytics.MobclickAgent

import java.util.Timer
import java.util.TimerTask

import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.broadcast_withdraw_filp.view.*
import kotlinx.android.synthetic.main.make_money_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MakeMoneyFragment : BaseVMFragment<MakeMoneyViewModel>() {
    /**
     * Delegates.notNull throws if read before assignment; the goldTotalNum observer assigns it
     * from "gold_num" before each use.
     */
    private var lastGoldNum by Delegates.notNull<Int>()
    private var progress by Delegates.notNull<Float>()
    /**
     * Kept as fields so the dialog's own button lambdas can dismiss it.
     */
    var guideBtnDialog: GuideBtnDialog? = null
    var guideTaskMoreDialog: GuideTaskMoreDialog? = null
    /**
     * One-shot guard for the private getHomeAlert(); it is set to true there and not reset
     * anywhere in this class.
     */
    var isReceive = false
    /**
     * Shared by showSuccessDialog and showSignRewardAlertDialog, and each call overwrites it, so
     * the button lambdas dismiss whichever of the two dialogs was built most recently.
     */
    private var mAlertShowMoneyDialog: ImageCommonDialog? = null
    private var mainAdvertNoticeDialog: ImageCommonDialog? = null
    /**
     * Holds either a child index relative to the first visible packet or, while move is true, an
     * absolute adapter position still waiting for the scroll to settle.
     */
    private var mIndex: Int = 0
    private var mPopupWindow: PopupWindow? = null
    /**
     * Set by moveToPosition when the target lies past the last visible item;
     * RecycleViewScrollListener clears it after it finishes the alignment.
     */
    private var move: Boolean = false
    /**
     * Starts empty; the sign-in observer fills it through setList.
     */
    private val redPackageAdapter by lazy { RedPackageAdapter(mutableListOf(), mViewModel) }
    /**
     * Casts whatever layout manager the list has at first access, so it must not be touched before
     * initView installs the horizontal LinearLayoutManager.
     */
    private val mLayoutManager by lazy { red_RecycleView.layoutManager as LinearLayoutManager }
    internal val mainViewModel by lazy { getViewModel<MainViewModel>() }
    private val sp by lazy { SPUtils.getInstance() }
    /**
     * Updated on every scroll of nestScrollview; true while any part of tv_money_count is on
     * screen.
     */
    var isTextVisible = true

    override fun initView() {
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice without unregistering in between.
        EventBus.getDefault().register(this)
        MobclickAgent.onEvent(requireContext(), "earnonline-display")
        StatusBarUtil.darkMode(requireActivity())
        make_money_smart_header.setTitleCardMarginTop()
        ll_flipper.setTitleCardMarginTop()
        // Created once here and reused by every showPop call, which only swaps its content view.
        mPopupWindow = PopupWindow(activity)
        loadAd()
        // Horizontal orientation is what lets moveToPosition align a packet by scrolling by its
        // left edge.
        val linearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        red_RecycleView.layoutManager = linearLayoutManager
        red_RecycleView.adapter = redPackageAdapter
        // Results of these three requests arrive through the LiveData observed in startObserve,
        // not as return values.
        mViewModel.getUserSignMessage()
        mainViewModel.getUserAccount()
        mViewModel.getDailyTask()
        smart_refresh.setEnableLoadMore(false)
        // A pull reloads the ad and runs onRefresh only from the showXV callback;
        // finishRefresh(2000) closes the header after two seconds whether or not the requests have
        // returned.
        smart_refresh.setOnRefreshListener {
            loadAd()
            requireActivity().showXV { onRefresh() }
            it.finishRefresh(2000)
        }
        setClickListener()
    }

    /**
     * 设置奖励进度条进度
     */
    private fun setAwardViewProgress(progress: Float) {
        customView_award_progress.setProgress(progress)
        // Writes the same value to preferences under red_award_progress each time the bar moves.
        sp.put("red_award_progress", progress)
    }

    /**
     * Same three requests as initView, used by the pull-to-refresh callback.
     */
    fun onRefresh() {
        mViewModel.getDailyTask()
        mViewModel.getUserSignMessage()
        mainViewModel.getUserAccount()
    }

    fun loadAd() {
        val activity = requireActivity()
        activity.showXNAd(fl_ad_container)
    }

    /**
     * Puts a button into the claimable state; the click handlers compare the text with
     * R.string.take_it, so this text is what lets a later tap send a claim.
     */
    private fun setTaskCanGet(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(
            textView.context?.resources!!,
            R.drawable.app_bg_make_money_complete_task_radius_17,
            null
        )
        textView.text = textView.context?.resources?.getString(R.string.take_it)
        val color = ContextCompat.getColor(textView.context, R.color.white)
        textView.setTextColor(color)
        textView.isClickable = true
    }

    /**
     * Puts a button into the state whose text matches R.string.tv_go_to_complete, which makes its
     * click post a navigation string event instead of a claim.
     */
    private fun gotoCompleteTask(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(
            textView.context?.resources!!,
            R.drawable.bg_daily_task_finished,
            null
        )
        textView.text =
            textView.context?.resources?.getString(R.string.tv_go_to_complete)
        val color = ContextCompat.getColor(textView.context, R.color.white)
        textView.setTextColor(color)
        textView.isClickable = true
    }

    override fun initData() {
        // Asks for barrage entries with the two parameters exactly as the request expects them.
        val params = HashMap<String, Any>()
        params["barrageType"] = 8
        params["count"] = 10
        mViewModel.getBarrageLibrary(params)
    }

    override fun setLayoutResId(): Int {
        return R.layout.make_money_fragment
    }

    override fun initVM(): MakeMoneyViewModel {
        return getViewModel()
    }

    override fun startObserve() {
        Log.e("MakeMoneyFragment", "MakeMoneyViewModel: " + mViewModel.toString())
        // Each emission inflates one broadcast view per user and appends it to vf_history.
        mViewModel.userBeanList.observe(this) {
            startFlip(it)
        }
        // Counts up from the stored previous balance when the balance grew, otherwise from zero;
        // e.g. last 500 and new 800 animates 500 to 800, while new 300 animates 0 to 300, both
        // over 2000 ms with an accelerating curve. The new value is saved afterwards as the next
        // starting point.
        mViewModel.goldTotalNum.observe(this) {
            lastGoldNum = sp.getInt("gold_num", 0)
            val cur = "cur num:$it,"
            val last = " last num:$lastGoldNum"
            LogUtils.e(cur + last)
            val valueAnimator: ValueAnimator =
                if (it > lastGoldNum) ValueAnimator.ofFloat(
                    lastGoldNum.toFloat(),
                    it.toFloat()
                ) else ValueAnimator.ofFloat(0f, it.toFloat())
            valueAnimator.interpolator =
                AccelerateInterpolator()
            valueAnimator.duration = 2000
            valueAnimator.addUpdateListener { animation ->
                tv_money_count.text =
                    animation.animatedValue.toString().toDouble().getMoneyDouble()
            }
            valueAnimator.start()
            sp.put("gold_num", it)
            LogUtils.e("last num1:" + sp.getInt("gold_num", 0))
        }
        mViewModel.totalRMB.observe(this) {
        }
        // Only the exact count 10 unlocks the button, and only while isTakeWatchTvAward is false;
        // its value must be non-null here or the assertion throws.
        mViewModel.watchTvEpisode.observe(this) {
            val watchTvComplete =
                context?.resources?.getString(R.string.watch_tv_complete)!!
            tv_watch_tv_process.text = watchTvComplete.stringFormat(it.toString())
            if (it == 10) {
                if (mViewModel.isTakeWatchTvAward.value!!) {
                    //完成任务
                } else {
                    // Setting the text to take_it is what makes the btn_watch_tv click handler
                    // send the 1011 claim.
                    btn_watch_tv.text = btn_watch_tv.context.resources.getString(R.string.take_it)
                    setBtnClickable(btn_watch_tv)
                }
            }
        }
        // Same rule as the episode observer above, using isTakeOPenTvAward and the unlock button.
        mViewModel.openTvEpisode.observe(this) {
            val takeTenVideo =
                context?.resources?.getString(R.string.take_ten_video)!!
            tv_take_video_process.text = takeTenVideo.stringFormat(it.toString())
            if (it == 10) {
                if (mViewModel.isTakeOPenTvAward.value!!) {
                    //完成任务
                } else {
                    btn_take_video_award.text = btn_take_video_award.context.resources.getString(R.string.take_it)
                    setBtnClickable(btn_take_video_award)
                }
            }
        }
        mViewModel.userSignMessageBean.observe(this) {
            Log.e(
                "wey",
                "dayCount = ${it.day}, signed = ${it.signed}"
            )
            // dayCount is one-based and setProgress takes a zero-based index, so day 3 gives 2 and
            // a bar of 0.429.
            setProgress(it.dayCount!! - 1)
            // Rebuilds every packet from the server day, with i as the one-based day; e.g. day = 3
            // makes packets 1 and 2 (day, true, false), packet 3 (3, signed, true) and the rest
            // (day, false, false). day must be non-null, because the second branch and the scroll
            // call both assert it.
            mViewModel.redPackageBeanList.forEachIndexed { index, redPackageBean ->
                val i = index + 1
                Log.e("wey", "i=$index")
                when {
                    it.day != null && i == it.day -> {
                        mViewModel.redPackageBeanList[index] =
                            RedPackageBean(i, it.signed, true)
                    }

                    i < it.day!! -> {
                        mViewModel.redPackageBeanList[index] = RedPackageBean(i, true, false)
                    }

                    else -> {
                        mViewModel.redPackageBeanList[index] = RedPackageBean(i, false, false)
                    }
                }

            }
            // Scrolls to the current day's zero-based position, and does so before setList, so
            // visible positions still come from the previous list contents.
            moveToPosition(mLayoutManager, red_RecycleView, it.day!! - 1)
            redPackageAdapter.setList(mViewModel.redPackageBeanList)
            redPackageAdapter.notifyDataSetChanged()
            Log.e("wey", "redList: " + mViewModel.redPackageBeanList)
        }
        mViewModel.doSignMsg.observe(this) { doSignBean ->
            Log.e("wey", "doSignBean: $doSignBean")
            // Both calls store to preferences, but the bar ends at the value for
            // redRecyclePosition because that call runs second.
            setProgress(doSignBean.dayCount)
            setProgress(mViewModel.redRecyclePosition)
            val awardDialog = DialogLottieBoom(requireActivity())
            awardDialog.setDismissCallback(SignRewardDismissCallback(this, doSignBean))
            awardDialog.show()
        }
        // Re-derives every task button from the server counters; whether an award is non-zero
        // decides done, otherwise reaching the required count decides claimable versus
        // go-to-complete.
        mViewModel.dailyTaskBean.observe(this) {
            if (it.adVideoNumber < it.maxAdVideoNumber) {
                setTaskCanGet(btn_watch_ad)
            } else {
                setTaskDone(btn_watch_ad)
            }
            val sWatchAd = context?.resources?.getString(R.string.watch_ad_tv_complete)
            // Shown as label plus "(done/max)", e.g. "(3/10)"; both counters are also saved to
            // preferences.
            tv_watch_ad_process.text = sWatchAd + " (" + it.adVideoNumber + "/" + it.maxAdVideoNumber + ")"
            sp.put("watch_ad_number", it.adVideoNumber)
            sp.put("watch_ad_max_number", it.maxAdVideoNumber)

            if (it.dailyAward != 0L) {
                setTaskDone(btn_daily_task)
            } else {
                setTaskCanGet(btn_daily_task)
            }
            if (it.movieViewAward != 0L) {
                setTaskDone(btn_watch_tv)
            } else {
                if (it.movieViewNumber < it.requireMovieViewNumber) {
                    gotoCompleteTask(btn_watch_tv)
                } else {
                    setTaskCanGet(btn_watch_tv)
                }
            }
            var s = context?.resources?.getString(R.string.watch_tv_complete)
            // This writes the same text view as the watchTvEpisode observer, so whichever emission
            // arrives last wins. Counts above 10 display as 10.
            tv_watch_tv_process.text =
                s!!.stringFormat((if (it.movieViewNumber > 10) 10 else it.movieViewNumber).toString())
            if (it.movieUnlockAward != 0) {
                setTaskDone(btn_take_video_award)
            } else {
                if (it.movieUnlockNumber < it.requireMovieUnlockNumber) {
                    gotoCompleteTask(btn_take_video_award)
                } else {
                    setTaskCanGet(btn_take_video_award)
                }
            }
            s = context?.resources?.getString(R.string.take_ten_video)

            // The unlock progress caps its display at 15, so a count of 17 shows 15.
            tv_take_video_process.text =
                s!!.stringFormat((if (it.movieUnlockNumber > 15) 15 else it.movieUnlockNumber).toString())

            if (it.boxAllUnlockAward != 0L) {
                setTaskDone(btn_take_box_award)
            } else {
                if (it.boxUnlockNumber < it.requireBoxUnlockNumber) {
                    gotoCompleteTask(btn_take_box_award)
                } else {
                    setTaskCanGet(btn_take_box_award)
                }
            }
            s = context?.resources?.getString(R.string.take_ten_box)
            // Box progress caps its display at 10.
            tv_take_box_process.text =
                s!!.stringFormat((if (it.boxUnlockNumber > 10) 10 else it.boxUnlockNumber).toString())
            // Passes whether unclaimed medals exist to setControlShow for the medal hall row.
            setControlShow(it.notReceivedMedalCount != 0, cstl_task_medal_hall)
        }
        mViewModel.errorMessageBean.observe(this) {
        }
        // These observers use the activity as lifecycle owner, so they stay attached until the
        // activity is destroyed, not just this fragment's view.
        mainViewModel.apply {
            Log.e("MakeMoneyFragment", "mainViewModel$this")
            userAccountBeanData.observe(requireActivity()) {
                // Pushing the coin into goldTotalNum triggers the balance animation above.
                mViewModel.goldTotalNum.value = it.coin
                mViewModel.getDailyTask()
            }
            data.observe(requireActivity()) { doneTaskBean ->
                Log.e("wey", "doneTaskBean: ${Gson().toJson(doneTaskBean)}")
                // Routes on doneTaskType as it stands when the result arrives, so the type set by
                // the most recent claim decides the dialog: ad rewards (1014, 1115) get the Lottie
                // dialog, the login task gets a dialog that may continue the guide, and everything
                // else refreshes on close.
                when (doneTaskType) {
                    "1014", "1115" -> {
                        val awardDialog = DialogLottieBoom(requireActivity())
                        awardDialog.setDismissCallback(LottieBoomDismissCallback(this@MakeMoneyFragment, doneTaskBean))
                        awardDialog.show()
                    }

                    "daily" -> {
                        if (context != null && context?.resources != null) {
                            showSuccessDialog(doneTaskBean.awardCoin) {
                                getUserAccount()//更新主页金币总额
                                mViewModel.getDailyTask()
                                var t = sp.getInt("show_guide_TEMP")
                                // Guide step 9 is stored after the login-task highlight is tapped,
                                // so this is the follow-up guide after that first claim.
                                if (t == 9) {
                                    showGuideTaskMoreDialog()
                                }
                            }
                        }
                    }

                    else -> {
                        if (context != null && context?.resources != null) {
                            showSuccessDialog(
                                doneTaskBean.awardCoin,
                                AlertDialogDismissListener()
                            )
                        }
                    }
                }
            }
            errorMessageBean.observe(this@MakeMoneyFragment) {
            }
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment; message 1
     * opens the double-reward guide dialog.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> showGuideDoubleGetDialog()
                else -> {
                }
            }
        }
    }


    fun showAdvert() {
        val activity = requireActivity()
        // On reward the ad's ecpm, or 0.0 when no info came back, is forwarded to
        // requestBoxReward.
        activity.showAdvertisement(false, {
        }, object : JPResultCallBack() {
            override fun onReward(placementId: String?, adInfo: JPATAdInfo?) {
                super.onReward(placementId, adInfo)
                requestBoxReward(adInfo?.ecpm ?: 0.0)
            }
        })
    }

    /**
     * Changes only the background and clickability; the callers set the text themselves.
     */
    private fun setBtnClickable(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(
            textView.context.resources,
            R.drawable.app_bg_make_money_btn_radius_30,
            null
        )
        textView.isClickable = true
    }

    /**
     * Sticky, so the last posted CoinMessageEvent is delivered as soon as initView registers, not
     * only events posted afterwards.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(msg: CoinMessageEvent) {
        Log.e("wey", "into update title ${Gson().toJson(msg)}")
        mViewModel.goldTotalNum.value = msg.coin
        mViewModel.getDailyTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: UpdateMoneyMessageEvent) {
        mViewModel.getDailyTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshUserEvent) {
        mainViewModel.getUserAccount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WithdrawFinishEvent) {
        // Only shows the showXV when this fragment is the visible one.
        if(!isHidden)
        requireActivity().showXV()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        if (event == "go_to_guide_box") {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowGuideHightMessageEvent) {
        // Delays the guide dialog by 500 ms through handler message 1.
        handler.sendEmptyMessageDelayed(1, 500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowLoginTaskGuideHightMessageEvent) {
        // Highlights the daily-login task row; tapping either the row or the tip claims the login
        // reward.
        showTaskHighLight(
            cstl_daily_login_task,
            R.mipmap.ic_show_guide_8,
            block = {
                loginTaskClick()
            })
    }

    private fun showGuideDoubleGetDialog() {
        // Both buttons also dismiss mDoubleDialog; the know button then plays an ad, whose reward
        // goes through requestBoxReward with whatever doubleCount currently holds.
        val mGuideBtnDialog = GuideBtnDialog.Builder(activity)
            .setType(1)
            .setKnowButton {
                guideBtnDialog?.dismiss()
                mDoubleDialog?.dismiss()
                showAdvert()
            }
            .setCloseBtnVisible(false)
            .setCloseListener {
                guideBtnDialog?.dismiss()
                mDoubleDialog?.dismiss()
            }
            .create()
        this.guideBtnDialog = mGuideBtnDialog
        this.guideBtnDialog?.setCanceledOnTouchOutside(false)
        this.guideBtnDialog?.setCancelable(false)
        if (!guideBtnDialog!!.isShowing) {
            guideBtnDialog?.show()
            // The guide step is stored as 6 only when the dialog is actually shown.
            sp.put("show_guide_TEMP", 6)
        }
    }

    /**
     * The listener is not registered on the dialog; it is invoked by hand from the two buttons, so
     * it runs only when one of them is tapped.
     */
    private fun showSuccessDialog(money: Int, listener: DialogInterface.OnDismissListener? = null) {
        val mImageCommonDialog =
            ImageCommonDialog.Builder(
                activity,
                activity
            )
                .setTitle("任务奖励")
                .setSubTitle(resources.getString(R.string.congratulation_award))
                .setImageHead(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.mipmap.ic_dialog_login_rewards_head,
                        null
                    )
                )
                .setMoney(money.getMoneyDouble())
                .setIshome()
                .setKnowButton(
                    resources.getString(R.string.take_it_now),
                    { view ->
                        mAlertShowMoneyDialog?.dismiss()
                        listener?.onDismiss(mAlertShowMoneyDialog)
                        // The fast-click check only decides whether the showXV appears; the
                        // dismissal and the listener have already run.
                        if (!ClickUtil.isFastClick()) {
                            requireActivity().showXV()
                        }
                    })
                .setCloseListener { view ->
                    mAlertShowMoneyDialog?.dismiss()
                    listener?.onDismiss(mAlertShowMoneyDialog)
                }
                .setCloseBtnVisible(true)
                .create()
        this.mAlertShowMoneyDialog = mImageCommonDialog
        this.mAlertShowMoneyDialog?.setCanceledOnTouchOutside(false)
        // mAlertShowMoneyDialog was just replaced by the new dialog, so this checks that instance.
        if (!this.mAlertShowMoneyDialog!!.isShowing) {
            mAlertShowMoneyDialog!!.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setClickListener() {

        // Fast taps are dropped. Only an unopened packet flagged as the current day leads to the
        // sign dialog; other unopened packets toast "not time" and opened ones toast "already
        // received". Both flags are asserted non-null.
        redPackageAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (ClickUtil.isFastClick()) return@setOnItemClickListener
            val redPackageBean = adapter.data[position] as RedPackageBean
            if (!redPackageBean.isOpened!!) {
                if (redPackageBean.isCurrentDay!!) {
                    showSignRewardAlertDialog {
                        // The action object is built and invoked at once, inside the confirm
                        // button of the sign dialog.
                        ShowRewardAdAction(this, position, redPackageAdapter)()
                    }
                } else {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false)
                        .show(getString(R.string.not_time_to_get))
                }
            } else ToastUtils.make()
                .setGravity(Gravity.CENTER, 0, 0)
                .setDurationIsLong(false)
                .show(getString(R.string.have_received))
        }
        red_RecycleView.addOnScrollListener(RecycleViewScrollListener())
        iv_red_rule.click {
            showPop(it)
        }
        btn_daily_task.click {
            MobclickAgent.onEvent(requireContext(), "task-land-play")
            // Acts only when the button currently shows the take_it text written by setTaskCanGet.
            if (it.text == context?.resources?.getString(R.string.take_it)) {
                loginTaskClick()
            }
        }

        btn_watch_tv.click {
            MobclickAgent.onEvent(requireContext(), "task-look10-play")
            if (it.text == context?.resources?.getString(R.string.take_it)) {
                Analytics.view_click("money_page", "assignment_click", "_2")
                val map = HashMap<String, Any>()
                map["rewardType"] = "1011"
                // doneTaskType is set before the request so the data observer sends the result to
                // its generic success-dialog branch.
                mainViewModel.doneTaskType = "1011"
                mainViewModel.getHomeAlert(map) //看视频剧集  1011
            } else if (it.text == context?.resources?.getString(R.string.tv_go_to_complete)) {
                // In the go-to-complete state the tap only posts a string event for another screen
                // to handle.
                EventBus.getDefault().post("go_to_watch_tv")
            }
        }
        btn_take_video_award.click {
            // VIP users are stopped before the analytics event or any claim.
            if (userIsVip()) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false)
                    .show("您已是会员，该任务已无效")
                return@click
            }
            MobclickAgent.onEvent(requireContext(), "task-unlock15-play")
            if (it.text == context?.resources?.getString(R.string.take_it)) {
                Analytics.view_click("money_page", "assignment_click", "_3")
                val map = HashMap<String, Any>()
                map["rewardType"] = "1012"
                mainViewModel.doneTaskType = "1012"
                mainViewModel.getHomeAlert(map) //解锁视频剧集  1012
            } else if (it.text == context?.resources?.getString(R.string.tv_go_to_complete)) {
                EventBus.getDefault().post("go_to_watch_tv")
            }
        }
        btn_take_box_award.click {
            MobclickAgent.onEvent(requireContext(), "task-unlock10-play")
            if (it.text == context?.resources?.getString(R.string.take_it)) {
                Analytics.view_click("money_page", "assignment_click", "_4")
                val map = HashMap<String, Any>()
                map["rewardType"] = "1013"
                mainViewModel.doneTaskType = "1013"
                mainViewModel.getHomeAlert(map) //解锁宝箱剧集  1013
            } else if (it.text == context?.resources?.getString(R.string.tv_go_to_complete)) {
                // The box task posts its own string event rather than the watch-tv one.
                EventBus.getDefault().post("click_btn_task_box")
            }
        }
        btn_watch_ad.click {
            if (ClickUtil.isFastClick()) return@click
            MobclickAgent.onEvent(requireContext(), "task-incentive-play")
            // Resetting the shared counter makes the coming ad reward request type 1014 in
            // requestBoxReward.
            doubleCount = 0
            if (it.text == context?.resources?.getString(R.string.take_it)) {
                showAdvert()
            }
        }
        btn_invate.click {
            if (ClickUtil.isFastClick()) return@click
            MobclickAgent.onEvent(requireContext(), "task-invite-play")
            ActivityUtils.startActivity(requireActivity(),InviteActivity::class.java)
        }
        btn_take_medal.click {
            if (ClickUtil.isFastClick()) return@click
            MobclickAgent.onEvent(requireContext(), "task-medal-play")
            ActivityUtils.startActivity(requireActivity(), AchieveActivity::class.java)
        }
        ll_withdraw_btn.click {
            if (ClickUtil.isFastClick()) return@click
            MobclickAgent.onEvent(requireContext(), "earnonline-Withdrawal-play")
            Analytics.view_click("money_page", "cash_click", "")
            ActivityUtils.startActivity(Intent(context, WithdrawActivity::class.java))
        }
        nestScrollview.setOnScrollChangeListener(View.OnScrollChangeListener { v, sx, sy, ox, oy ->
            isTextVisible = tv_money_count.getGlobalVisibleRect(Rect())
            LogUtils.e("nestScrollview isTextVisible: $isTextVisible")
        })
    }

    private fun loginTaskClick() {
        Analytics.view_click("money_page", "assignment_click", "_1")
        val map = HashMap<String, Any>()
        // "daily" is the type the data observer matches to continue the guide after this claim.
        map["rewardType"] = "daily"
        mainViewModel.doneTaskType = "daily"
        mainViewModel.getHomeAlert(map)
    }

    /**
     * 设置进度条
     */
    private fun setProgress(redIndex: Int) {
        // Maps zero-based day 0 to 6 to steps of about one seventh, e.g. 2 gives 0.429 and 6 gives
        // 1.0; any other value, including -1, empties the bar.
        when (redIndex) {
            0 -> {
                setAwardViewProgress(0.142f)
            }
            1 -> {
                setAwardViewProgress(0.286f)
            }

            2 -> {
                setAwardViewProgress(0.429f)
            }

            3 -> {
                setAwardViewProgress(0.571f)
            }
            4 -> {
                setAwardViewProgress(0.714f)
            }
            5 -> {
                setAwardViewProgress(0.857f)
            }
            6 -> {
                setAwardViewProgress(1.0f)
            }
            else -> {
                setAwardViewProgress(0.0f)
            }
        }
    }

    private fun requestBoxReward(price: Double) {
        val map = HashMap<String, Any>()
        // doubleCount 0 asks for type 1014 and anything else for 1115; both also send checkApp 1
        // and the ad ecpm.
        if (doubleCount == 0) {
            map["rewardType"] = "1014"
            mainViewModel.doneTaskType = "1014"
        } else {
            map["rewardType"] = "1115"
            mainViewModel.doneTaskType = "1115"
        }
        map["checkApp"] = 1
        map["ecpm"] = price
        mainViewModel.getHomeAlert(map)
    }

    private fun getHomeAlert() {
        // isReceive limits this to one request per fragment instance.
        if (isReceive)
            return
        isReceive = true
        val params = mutableMapOf<String, Any>()
        params["rewardType"] = "1"
        mainViewModel.doneTaskType = "1"
        mainViewModel.getHomeAlert(params)
    }

    /**
     * The only state that makes the button non-clickable, with the come-tomorrow text and color.
     */
    private fun setTaskDone(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(
            textView.context?.resources!!,
            R.drawable.bg_tomorrow_come_here,
            null
        )
        textView.text = textView.context?.resources?.getString(R.string.come_here_tomorrow)
        val color =
            ContextCompat.getColor(textView.context, R.color.color_FFBE8B)
        textView.setTextColor(color)
        textView.isClickable = false
    }

    /**
     * Three cases. If n is at or before the first visible item, smoothScrollToPosition brings it
     * in. If it is visible, the list scrolls by that child's left edge so it lands at the start.
     * If it is beyond the last visible item, smoothScrollToPosition only brings it to the end
     * edge, so mIndex keeps n itself, move is set and RecycleViewScrollListener finishes the
     * alignment once scrolling is idle, from the children attached then.
     */
    private fun moveToPosition(
        manager: LinearLayoutManager,
        mRecyclerView: RecyclerView,
        n: Int
    ) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        // Child views are indexed from the first visible item, so n 4 with first item 2 gives
        // child 2.
        mIndex = n - firstItem
        Log.e("wey", "n: $n and firstItem: $firstItem and lastItem: $lastItem")
        if (n <= firstItem) {
            mRecyclerView.smoothScrollToPosition(n)
        } else if (n <= lastItem) {
            Log.e("wey", "left: ${mRecyclerView.getChildAt(mIndex)?.left}")

            // Scrolling by the child's left edge brings that packet flush with the list start; the
            // child must exist, since its left is asserted non-null.
            mRecyclerView.smoothScrollBy(
                mRecyclerView.getChildAt(mIndex)?.left!!,
                0
            )
        } else {
            mRecyclerView.smoothScrollToPosition(n)
            // Stores the absolute position; the scroll listener subtracts the first visible
            // position once scrolling is idle.
            mIndex = n
            move = true
        }
    }

    private fun startFlip(userBeanList: List<WithdrawSuccessUserBean>) {
        userBeanList.forEach {
            // One broadcast row per user, with nick asserted non-null and the avatar loaded by
            // Glide.
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.broadcast_withdraw_filp, null)
            val text =
                context?.resources?.getText(R.string.withdraw_success_broadcast).toString()
            val money = "${it.barrageValue}元"
            addNumColor(requireContext(), text, view.tv_broadcast_withdraw_success, it.nick!!, money)
            Glide.with(this).load(it.pic)
                .into(view.iv_broadcast_withdraw_photo)
            vf_history.addView(view)
        }

        // Flipping starts only after every row has been added.
        vf_history.startFlipping()
    }


    /**
     * The Timer in showPop runs on a background thread, so it sends message 1 here to dismiss the
     * popup on this handler's looper.
     */
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> mPopupWindow?.dismiss()
            }
        }
    }

    private fun showPop(v: View) {
        // The content is re-inflated on each show, so layout is a fresh view every time.
        mPopupWindow!!.contentView =
            LayoutInflater.from(activity).inflate(R.layout.pop_show_rule, null)
        val layout = mPopupWindow!!
            .contentView!!.findViewById<View>(R.id.ll_pop) as LinearLayout
        mPopupWindow!!.width =
            ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow!!.height =
            ViewGroup.LayoutParams.WRAP_CONTENT
        mPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow!!.animationStyle = R.style.pop_add
        mPopupWindow!!.isFocusable = true
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.isOutsideTouchable = true
        // Measuring with UNSPECIFIED yields natural sizes before the popup is laid out.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(widthMeasureSpec, heightMeasureSpec)
        val v_height: Int = v.measuredHeight
        layout.measure(widthMeasureSpec, heightMeasureSpec)
        val layout_height: Int = layout.measuredHeight
        val padding: Int = (layout_height / 1.5).toInt()
        // The y offset lifts the popup above the anchor: anchor height 60 and layout height 150
        // give padding 100 and offset -(60 + 100 + 50) = -210 pixels.
        mPopupWindow!!.showAsDropDown(v, -95, -(v_height + padding + 50))

        // A fresh Timer per call, which cancels itself after the single 3000 ms run.
        val t = Timer()
        t.schedule(object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(1)
                t.cancel()
            }
        }, 3000)
    }

    inner class RecycleViewScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Runs only for scrolls started by moveToPosition's far-target branch, and only once
            // they have stopped.
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false
                // Turns the stored absolute position into a child index, e.g. position 6 with
                // first visible 3 gives child 3; the bounds check skips the alignment when that
                // child is not attached.
                mIndex -= mLayoutManager.findFirstVisibleItemPosition()
                if (mIndex >= 0 && mIndex < requireView().findViewById<RecyclerView>(R.id.red_RecycleView).childCount) {
                    Log.e("wey", "mIndex state change: $mIndex")
                    recyclerView.smoothScrollBy(
                        recyclerView.getChildAt(mIndex)?.left!!, 0
                    )
                }
            }
        }
    }

    private fun showTaskHighLight(highlightView: View, guideImage: Int, block: () -> Unit) {
        // The stored step is read here only for the log line.
        var t = sp.getInt("show_guide_TEMP")
        Log.e("MainActivity", "引导-------$t")
        val hightLightTips = LayoutInflater.from(context).inflate(
            R.layout.hight_light_step_task,
            null,
            false
        )
        val img = hightLightTips.findViewById<ImageView>(R.id.iv_guide_task)
        img.setImageResource(guideImage)
        HighlightPro.Companion.with(this@MakeMoneyFragment)
            .setHighlightParameter {
                HighlightParameter.Builder()
                    .setHighlightView(highlightView)
                    .setTipsView(hightLightTips)
                    .setHighlightShape(
                        RectShape(
                            6F.dp,
                            6F.dp,
                            30F
                        )
                    )
                    .setConstraints(
                        Constraints.EndToEndOfHighlight + Constraints.BottomToTopOfHighlight
                    )
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }
            .setOnViewClickCallback {
                // Either tap records guide step 9 before running the block, which the login
                // claim's dialog checks afterwards.
                sp.put("show_guide_TEMP", 9)
                block()
            }
            .setOnTipViewClickCallback {
                sp.put("show_guide_TEMP", 9)
                block()
            }
            .interceptBackPressed(true)
            .show()
    }


    /**
     * The amount shown is the fixed text "199.99". block runs before the dismissal, and the dialog
     * cannot be cancelled by back press or an outside touch.
     */
    private fun showSignRewardAlertDialog(block: () -> Unit) {
        val mImageCommonDialog =
            ImageCommonDialog.Builder(
                activity,
                activity
            )
                .setTitle("签到奖励")
                .setSubTitle("观看视频广告，领取签到奖励")
                .setImageHead(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.mipmap.ic_dialog_sign_reward_head,
                        null
                    )
                )
                .setMoney("199.99")
                .setIshome()
                .setKnowButton(
                    resources.getString(R.string.take_it_sign_now),
                    { view ->
                        block()
                        mAlertShowMoneyDialog?.dismiss()
                    })
                .setCloseBtnVisible(true)
                .setMostMoreVisible(true)
                .setCloseListener { view ->
                    mAlertShowMoneyDialog?.dismiss()
                }.create()
        this.mAlertShowMoneyDialog = mImageCommonDialog
        this.mAlertShowMoneyDialog?.setCanceledOnTouchOutside(false)
        this.mAlertShowMoneyDialog?.setCancelable(false)
        if (!this.mAlertShowMoneyDialog!!.isShowing) {
            mAlertShowMoneyDialog?.show()
        }
        mAlertShowMoneyDialog?.setOnDismissListener {
        }
    }

    /**
     * Final guide dialog: it stores step 88 and posts CompleteGuideEvent, but only when it is
     * actually shown.
     */
    private fun showGuideTaskMoreDialog() {
        val mGuideTaskMoreDialog = GuideTaskMoreDialog
            .Builder(requireContext())
            .create()
        this.guideTaskMoreDialog = mGuideTaskMoreDialog
        this.guideTaskMoreDialog?.setCanceledOnTouchOutside(false)
        this.guideTaskMoreDialog?.setCancelable(false)
        if (!(this.guideTaskMoreDialog!!.isShowing)) {
            guideTaskMoreDialog?.show()
            sp.put("show_guide_TEMP", 88)
            EventBus.getDefault().post(CompleteGuideEvent())
        }
    }



    /**
     * Used by the generic success dialog so that closing it refreshes the balance and the task
     * buttons.
     */
    inner class AlertDialogDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            mainViewModel.getUserAccount() //刷新total收入
            mViewModel.getDailyTask()
        }

    }

    private fun showLoginRewards() {
    }

    private fun showOneTaskHighLight() {
        // Highlights the watch-ad task; either tap stores step 5 and plays an ad.
        HighlightPro.Companion.with(this@MakeMoneyFragment)
            .setHighlightParameter {
                HighlightParameter.Builder()
                    .setHighlightView(cstl_watch_ad_task)
                    .setTipsViewId(R.layout.hight_light_step_four)
                    .setHighlightShape(
                        RectShape(
                            15F.dp,
                            15F.dp,
                            30F
                        )
                    )
                    .setConstraints(
                        Constraints.EndToEndOfHighlight + Constraints.BottomToTopOfHighlight
                    )
                    .setTipViewDisplayAnimation(AnimUtil.getScaleAnimation())
                    .build()
            }
            .setOnViewClickCallback {
                sp.put("show_guide_TEMP", 5)
                showAdvert()
            }
            .setOnTipViewClickCallback {
                sp.put("show_guide_TEMP", 5)
                showAdvert()
            }
            .interceptBackPressed(true)
            .show()
    }

    private fun setNextGuide() {
        if (!isHidden) {
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            // Posting defers the check until the list has been laid out, so the highlight can find
            // its target view; only step 4 triggers it.
            red_RecycleView.post {
                Log.e("yk", "引导-------" + sp.getInt("show_guide_TEMP"))
                if (sp.getInt("show_guide_TEMP") == 4) {
                    showOneTaskHighLight()
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("wey", " into make money onHiddenChanged: $hidden")
        // Each time the fragment is shown again, the account is re-fetched, which also refreshes
        // the daily tasks through the account observer.
        if (!hidden) {
            if (!hidden) {
                mainViewModel.getUserAccount()
            }
        }
    }
}
