/*
 * Hosts the app's bottom-tab screen and swaps four fragments in one container by hiding every
 * created fragment and then adding or showing the chosen one in a single transaction. It also runs
 * a floating treasure box whose state is kept in the shared-preference key "statusBox": 1 means
 * claimable, 2 means counting down and 3 means come back tomorrow. That state is fed by the box
 * data observed in startObserve and is spent by showing a rewarded ad and then a reward request. A
 * stepwise guide is tracked in the "show_guide_TEMP" preference, and push and deep-link intents
 * are handled in onCreate and onNewIntent. EventBus subscriptions are registered in initView and
 * dropped in onDestroy.
 */
package com.garnevik.duan.jule.yuan.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import cn.jpush.android.api.JPushInterface
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.gxjh.weather.meteorological.expert.ext.*
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hyy.highlightpro.HighlightPro
import com.hyy.highlightpro.parameter.HighlightParameter
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.bean.GetbyconfigkeyRequest
import com.garnevik.duan.jule.yuan.bean.RefreshUserEvent
import com.garnevik.duan.jule.yuan.bean.YWallMsg
import com.garnevik.duan.jule.yuan.bean.hgBean.CompleteGuideEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.DailyBoxMsg
import com.garnevik.duan.jule.yuan.bean.hgBean.NewUserPayEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.ShowBoxGuideHightMessageEvent
import com.garnevik.duan.jule.yuan.bean.video.RefreshHomeVipEvent
import com.garnevik.duan.jule.yuan.dialog.CkFloatDialogWm
import com.garnevik.duan.jule.yuan.dialog.NewPeopleDialogWm
import com.garnevik.duan.jule.yuan.dialog.WmNewVersionDialog
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.ext.getDoubleCount
import com.garnevik.duan.jule.yuan.receiver.HomeWatcher
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.ui.home.HomeSmallVideoFragment
import com.garnevik.duan.jule.yuan.ui.makemoney.MakeMoneyFragment
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment
import com.garnevik.duan.jule.yuan.ui.splash.SplashActivity
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoFragment
import com.garnevik.duan.jule.yuan.ui.web.WmWebActivity
import com.garnevik.duan.jule.yuan.util.AppRomutils
import com.garnevik.duan.jule.yuan.util.ClickUtil
import com.garnevik.duan.jule.yuan.view.MoveViewToKt
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.vm.MakeMoneyViewModel
import com.garnevik.duan.jule.yuan.widget.GuideBtnDialog
import com.garnevik.duan.jule.yuan.widget.ImageCommonDialog
import com.garnevik.duan.jule.yuan.widget.NewUserVipExperienceDialog
import com.seldemex.luck.LuckHelper
import com.seldemex.luck.ext.showAdvertisement
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.data.JPDetailHelper
import com.solrato.base.jputs.JPActivityUtil
import com.solrato.base.mode.JPATAdInfo
import com.solrato.base.mode.LuckTypeId
import com.umeng.analytics.MobclickAgent
import io.github.MisaLix.common.dialogs.Builders
import io.github.MisaLix.common.dialogs.DialogxOnClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * The view model comes from initVM through Koin, and the shared MakeMoneyViewModel is fetched
 * lazily on first use.
 */
class MainActivity : BaseVMActivity<MainViewModel>() {

    /**
     * Web-page intent built by dealPushResponse from the "intent" extra; it is set to null when
     * that extra is "home", so no page opens.
     */
    private var lastIntent: Intent? = null
    /**
     * Wall-clock time at which initView ran.
     */
    var loadTime = 0L

    /**
     * Time of the last back press that showed the exit toast; onBackPressed compares the next
     * press against it.
     */
    private var firstTime = 0L
    /**
     * Guide dialog that showGuideDoubleGetDialog shows 500 ms after the box dialog while the guide
     * step is 7.
     */
    var guideBtnDialog: GuideBtnDialog? = null
    /**
     * First-login reward dialog; dismissing it chains into showOtherDialog.
     */
    private var mainAdvertNoticeDialog: ImageCommonDialog? = null
    /**
     * Box-opening dialog, rebuilt on every showMostMoneyDialog call.
     */
    private var mMoneyConfirmDialog: ImageCommonDialog? = null
    var newUserVipExperienceDialog: NewUserVipExperienceDialog? = null
    /**
     * One-shot flag set by the new-member purchase observer when the user is neither VIP nor a
     * buyer; showOtherDialog clears it when it offers the VIP trial.
     */
    var isShowNewUserPreferentialPay = false
    /**
     * onResume returns early while this dialog is showing, which skips the floating-window check
     * and the rest of onResume.
     */
    private var dialogWm: CkFloatDialogWm? = null
    /**
     * While false, onResume re-runs the floating-window permission check; a YWallMsg with code 222
     * sets it back to false.
     */
    var isbz = false
    /**
     * Set to true when onResume treats floating-window permission as present.
     */
    private var isHaveXfc = false
    internal val mMakeMoneyViewModel: MakeMoneyViewModel by lazy {
        getViewModel<MakeMoneyViewModel>()
    }
    /**
     * Device manufacturer, read once in onResume and cached for later resumes.
     */
    private var manufacturer: String? = null
    private var versionDialogWm: WmNewVersionDialog? = null
    /**
     * Reset to false on every pass through dealPushResponse.
     */
    private var isNotSplash = false
    /**
     * Snapshot of the box state taken when the activity is constructed; judgeBoxStatus and the
     * observers read and write the preference itself through getSp().
     */
    private var statusBox: Int = getSp().getInt("statusBox", 0)


    /**
     * Builds the tab bar and the initial home fragment, starts the startup network requests, and
     * schedules the storage-permission check.
     */
    override fun initView(savedInstanceState: Bundle?) {

        Log.e("MainActivity", "引导-------${getSp().getInt("show_guide_TEMP")}")
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(false)
            .init()
        usedays = intent.getIntExtra("usedays",0)
        // Registration must happen before any event is posted to this screen; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
        loadTime = System.currentTimeMillis()
        // makeMoneyFragment is only assigned in click2MakeMoney, so on first creation this branch
        // runs and the home tab (index 1) becomes the fragment that setDefaultFragment adds.
        if (makeMoneyFragment == null) {
            wmHomeFragment = VideoFragment()
            currentFragmentIndex = 1
        }

        setDefaultFragment()
        // Asks the server for a config entry by key; the answer arrives through the view model's
        // LiveData.
        getMViewModel().getbyconfig(
            GetbyconfigkeyRequest(
                "gxjh_djly",
                "baidu",
                1,
                "retain_unlock_episodes"
            )
        )
        // The result is delivered to the data_update observer, which compares version codes.
        updateApp()

        val moveView = findViewById<MoveViewToKt>(R.id.moveView)

        // The floating box and the earn tab are both shown only when WmConstans.SHOW_WZ is set.
        moveView.visibility = if (WmConstans.SHOW_WZ) View.VISIBLE else View.GONE

        click(findViewById<MoveViewToKt>(R.id.moveView)) {
            MobclickAgent.onEvent(this, "earnonline-box-play")
            judgeBoxStatus()
        }

        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // ClickUtil.isFastClick drops repeated taps so a double tap cannot start two fragment
            // transactions.
            if (ClickUtil.isFastClick()) return@setOnClickListener
            clickToVideo()

        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            if (ClickUtil.isFastClick()) return@setOnClickListener
            clickToHome()
        }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            if (ClickUtil.isFastClick()) return@setOnClickListener
            clickToMine()
        }
        findViewById<RelativeLayout>(R.id.ll_make_money).visibility =
            if (WmConstans.SHOW_WZ) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.ll_make_money).setOnClickListener {
            // click2MakeMoney does its own fast-click check.
            click2MakeMoney()
        }
        // Waits 8 s on the main thread before the storage check; the Job is kept so onDestroy can
        // cancel it if the screen closes first.
        permissionCheck = CoroutineScope(Dispatchers.Main).launch {
            try {
                delay(8000)
                checkPermission()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // When JPSky.getYIsShow() is true, this preloads native and reward ad slots, each looked
        // up by position id, and then calls showXV.
        if (JPSky.getYIsShow()) {
            Log.e("XMNative", "preload")
            LuckHelper.preloadAd(
                this,
                mutableMapOf(
                    (JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.luckId ?: "") to LuckTypeId.NATIVE,
                    (JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.luckId ?: "") to LuckTypeId.NATIVE,
                    (JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.luckId ?: "") to LuckTypeId.REWARD,
                ), object : JPResultCallBack() {}
            )
            showXV(this)
        }
        // Only users in their first five days (usedays 0–4) are asked whether they bought product
        // "001"; the answer reaches the payNewUserHasBuyData observer, which then loads the daily
        // task.
        if (usedays < 5) {
            getMViewModel().getNewMemberHasBuy(mutableMapOf<String, Any>("productCode" to "001"))

        }
    }

    fun updateApp() {
        // The response is handled by the data_update observer in startObserve.
        getMViewModel().getMainUpdate()
    }

    fun checkPermission(){
        // task only goes further when the guide has reached its final step and the prompt has
        // never been shown.
        if (!XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            task(0)
        }
    }
    /**
     * 选择点击视频*/
    private fun clickToHome() {

        // Returns when the tab view is missing, and does nothing when the tab is already selected,
        // so the fragment is not added or shown twice.
        if (findViewById<LinearLayout>(R.id.ll_two)?.isSelected ?: return) {
            return
        }
        showXV(this)
        //隐藏所有fragment
        val transaction = supportFragmentManager
            .beginTransaction()
        // Every switch hides all created fragments first, then resets all tab styles through
        // updateDefault before styling the chosen tab.
        hideFragment(transaction)

        updateDefault()
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(false)
            .init()
        findViewById<RelativeLayout>(R.id.main_activity)?.setBackgroundColor(
            resources.getColor(R.color.white)
        )
        MobclickAgent.onEvent(this, "wmxj_jrrd")
        // Index 1 is the home tab; setClickEvent maps it to "home_page".
        currentFragmentIndex = 1
        if (wmHomeFragment == null) {
            wmHomeFragment = VideoFragment()
            // The fragment is added to the container on the first visit and only shown afterwards,
            // so its state survives tab switches.
            transaction.add(com.luck.rs.R.id.fl_container, wmHomeFragment!!)
        } else {
            transaction.show(wmHomeFragment!!)
        }
        findViewById<TextView>(R.id.tv_two)?.setTextColor(resources.getColor(R.color.color333333))
        findViewById<TextView>(R.id.tv_two)?.paint?.isFakeBoldText = true
        findViewById<ImageView>(R.id.iv_two)?.setImageResource(R.mipmap.home_icon_selected)
        findViewById<LinearLayout>(R.id.ll_two)?.isSelected = true

        // One commit applies the hide, add or show, and tab styling together.
        transaction.commit()
    }

    /**
     * 选择点击视频页面*/
    private fun clickToVideo() {
        // Uses an explicit == true, so a missing view also falls through to the switch instead of
        // returning.
        if (findViewById<LinearLayout>(R.id.ll_one)?.isSelected == true) {
            return
        }
        showXV(this)
        //隐藏所有fragment
        val transaction = supportFragmentManager
            .beginTransaction()
        hideFragment(transaction)

        updateDefault()

        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(false)
            .init()

        // Index 2 is the video tab, reported as "video_page".
        currentFragmentIndex = 2
        if (videoFragment == null) {
            videoFragment = HomeSmallVideoFragment()
            transaction.add(com.luck.rs.R.id.fl_container, videoFragment!!)
        } else {
            transaction.show(videoFragment!!)
        }

        // The video tab paints the window background white rather than the root layout.
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        findViewById<TextView>(R.id.tv_one)?.setTextColor(resources.getColor(R.color.color333333))
        findViewById<TextView>(R.id.tv_one)?.paint?.isFakeBoldText = true
        findViewById<ImageView>(R.id.iv_one)?.setImageResource(R.mipmap.video_icon_selected)
        findViewById<LinearLayout>(R.id.ll_one)?.isSelected = true
        transaction.commit()
    }

    /**
     * 选择点击个人中心fragment
     * */
    private fun clickToMine() {
        if (findViewById<LinearLayout>(R.id.ll_three)?.isSelected ?: return) {
            return
        }
        showXV(this)
        //隐藏所有fragment
        val transaction = supportFragmentManager
            .beginTransaction()
        hideFragment(transaction)

        updateDefault()
        // The mine tab uses dark status-bar text, unlike the home and video tabs.
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()

        findViewById<RelativeLayout>(R.id.main_activity)?.setBackgroundColor(
            resources.getColor(R.color.white)
        )

        MobclickAgent.onEvent(this, "gxsp")

        // Index 4 is the mine tab, reported as "mine_page".
        currentFragmentIndex = 4
        if (wmMineFragment == null) {
            wmMineFragment = CkMineFragment()
            transaction.add(com.luck.rs.R.id.fl_container, wmMineFragment!!)
        } else {
            transaction.show(wmMineFragment!!)
        }
        findViewById<TextView>(R.id.tv_three)?.setTextColor(resources.getColor(R.color.color333333))
        findViewById<TextView>(R.id.tv_three)?.paint?.isFakeBoldText = true
        findViewById<ImageView>(R.id.iv_three)?.setImageResource(R.mipmap.mine_icon_selected)
        findViewById<LinearLayout>(R.id.ll_three)?.isSelected = true
        transaction.commit()
    }

    /**
     * 开宝箱弹窗
     * */
    private fun showMostMoneyDialog() {
        // Guard that leaves when resources are unavailable.
        resources ?: return
        mMoneyConfirmDialog = ImageCommonDialog.Builder(this, this)
            .setTitle("开宝箱")
            .setSubTitle("观看视频广告，宝箱最高可得")
            .setImageHead(
                ResourcesCompat.getDrawable(
                    resources,
                    R.mipmap.ic_dialog_unlock_box_head,
                    null
                )
            )
            .setMoney(getMoneyDouble(6999.0))
            .setIshome()
            .setKnowButton(
                resources.getString(R.string.take_box_now)
            ) {
                MobclickAgent.onEvent(this, "box-unpacking-play")

                // The ad is started before the dialog is dismissed, and the reward comes back
                // later through the ad callback.
                showAdert()

                mMoneyConfirmDialog?.dismiss()
            }

            .setCloseBtnVisible(true)
            .create()

        mMoneyConfirmDialog?.setCanceledOnTouchOutside(false)

        // The dialog was just created, so it is normally not showing yet and is shown with a
        // "box_click" analytics event.
        if (!mMoneyConfirmDialog!!.isShowing) {
            setClickEvent("box_click")
            mMoneyConfirmDialog!!.show()
            // At guide step 7, the second guide dialog is scheduled through handler 500 ms after
            // the box dialog appears.
            if (getSp().getInt("show_guide_TEMP") == 7) {
                handler.sendEmptyMessageDelayed(1, 500)
            }
        }

        // This listener is attached after show(), so it fires on any later dismissal, including
        // the one from the button.
        mMoneyConfirmDialog!!.setOnDismissListener {
            MobclickAgent.onEvent(this, "box-close-play")

        }
    }

    /**
     * Reacts to any message by opening the guide dialog; the only sender here is message 1 from
     * showMostMoneyDialog.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            showGuideDoubleGetDialog()
        }
    }


    /**
     * Guide dialog of type 2 that cannot be cancelled. Its button closes itself and the box
     * dialog, then plays the ad, so the user can only go forward.
     */
    private fun showGuideDoubleGetDialog() {
        guideBtnDialog = GuideBtnDialog.Builder(this)
            .setType(2)
            .setKnowButton {
                guideBtnDialog?.dismiss()
                mMoneyConfirmDialog?.dismiss()
                showAdert()
            }
            .create()

        guideBtnDialog?.setCanceledOnTouchOutside(false)
        guideBtnDialog?.setCancelable(false)
        if (!guideBtnDialog!!.isShowing) {
            guideBtnDialog?.show()
            // Step 8 is the value task() requires before it offers the storage prompt.
            getSp().put("show_guide_TEMP", 8)
        }
    }

    /**
     * Plays a rewarded ad; only onReward is overridden, so closing or failing the ad claims
     * nothing.
     */
    fun showAdert() {
        showAdvertisement(
            this,
            false,
            { },
            object : JPResultCallBack() {
            override fun onReward(luckId: String?, adInfo: JPATAdInfo?) {
                super.onReward(luckId, adInfo)
                // The ad's eCPM is sent as a string and falls back to "0" when there is no ad
                // info, so the request then carries 0.0.
                requestBoxReward(adInfo?.ecpm?.toString() ?: "0")
            }
        }
        )
    }

    /**
     * 点击事件统计
     * */
    fun setClickEvent(clickEvent: String) {
        when (currentFragmentIndex) {
            1 -> Analytics.view_click(
                "home_page",
                clickEvent,
                "",
            )

            2 -> Analytics.view_click(
                "video_page",
                clickEvent,
                "",
            )

            3 -> Analytics.view_click(
                "money_page",
                clickEvent,
                "",
            )

            4 -> Analytics.view_click(
                "mine_page",
                clickEvent,
                "",
            )
        }
    }

    /**
     * 开宝箱奖励
     * */
    private fun requestBoxReward(price: String) {
        val map = HashMap<String, Any>()
        if (getDoubleCount() > 0) {
            map["rewardType"] = "1114"
            getMViewModel().doneTaskType = "1114"
        } else {
            map["rewardType"] = "1013"
            getMViewModel().doneTaskType = "1013"
        }


        // For example, "12.5" becomes 12.5 and the "0" fallback becomes 0.0.
        map["ecpm"] = price.toDouble()
        map["checkApp"] = 1
        getMViewModel().getHomeAlert(map)
    }

    /**
     * Runs once per true flag: it clears the flag, records today's day number, and offers the VIP
     * trial only when JPSky.getYIsShow() is true.
     */
    private fun showOtherDialog() {
        Log.e("yk", "showOtherDialog      ${isShowNewUserPreferentialPay}")
        if (isShowNewUserPreferentialPay == true) {
            isShowNewUserPreferentialPay = false
            getSp().put("new_user_preferential_last_show_time", getCurrentDay())
            if (
                JPSky.getYIsShow()
            ) {
                showNewUserVipExperienceDialog()
            }
        }
    }

    /**
     * Returns only the day of the month (1–31); the 5th of any month gives 5, so different months
     * collide.
     */
    private fun getCurrentDay(): Int {
        val instance = Calendar.getInstance();
        val get = instance.get(Calendar.DAY_OF_MONTH)
        Log.e("yk", "getCurrentDay ${get}")
        return get
    }

    /**
     * First-login reward dialog showing getMoneyDouble(1688.0). Both the button and the dismiss
     * listener post RefreshUserEvent, and closing it leads into showOtherDialog.
     */
    internal fun showLoginRewards() {
        resources ?: return
        mainAdvertNoticeDialog = ImageCommonDialog.Builder(this, this)
            .setTitle("首次登录奖励")
            .setSubTitle("恭喜您获得")
            .setImageHead(
                ResourcesCompat.getDrawable(
                    resources,
                    R.mipmap.ic_dialog_login_rewards_head,
                    null
                )
            )
            .setMoney(getMoneyDouble(1688.0))
            .setIshome()
            .setKnowButton(
                resources.getString(R.string.take_it_now)
            ) {
                MobclickAgent.onEvent(this, "newpeople-receive-play")

                EventBus.getDefault().post(RefreshUserEvent())
                mainAdvertNoticeDialog?.dismiss()
            }

            .setCloseBtnVisible(true)
            .create()

        mainAdvertNoticeDialog?.setCanceledOnTouchOutside(false)
        if (!mainAdvertNoticeDialog!!.isShowing) {
            mainAdvertNoticeDialog!!.show()
        }

        // Because dismissal always reaches this listener, showOtherDialog runs whichever way the
        // dialog closes.
        mainAdvertNoticeDialog!!.setOnDismissListener {
            MobclickAgent.onEvent(this, "newpeople-close-play")

            EventBus.getDefault().post(RefreshUserEvent())
            showOtherDialog()
        }
    }


    /**
     * VIP trial dialog that cannot be dismissed by a back press or an outside touch.
     */
    fun showNewUserVipExperienceDialog() {
        newUserVipExperienceDialog = NewUserVipExperienceDialog.Builder(this, this).create()

        newUserVipExperienceDialog?.setCanceledOnTouchOutside(false)
        newUserVipExperienceDialog?.setCancelable(false)
        if (!newUserVipExperienceDialog!!.isShowing) {
            newUserVipExperienceDialog?.show()
        }
    }

    /**
     * Requests payment data for product "001" with payType "2"; the reply goes to the
     * payMessageData observer, which hands it to alipayScheme.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: NewUserPayEvent) {
        val map = mutableMapOf<String, Any>()
        map["productCode"] = "001"
        map["payType"] = "2"
        getMViewModel().getPayMessage(map)
    }

    /**
     * Tab fragments stay null until their tab is first opened; hideFragment skips the null ones.
     */
    private var videoFragment: Fragment? = null
    var wmHomeFragment: VideoFragment? = null
    private var wmMineFragment: CkMineFragment? = null
    private var makeMoneyFragment: MakeMoneyFragment? = null
    /**
     * Current tab: -1 before any switch, then 1 home, 2 video, 3 earn, 4 mine.
     */
    private var currentFragmentIndex = -1
    /**
     * JSON keys read from a push notification payload in handleOpenClick.
     */
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"
    var isShow = false;
    /**
     * Payload passed along by a push, taken from the notification extras or from the "haotudata"
     * intent extra.
     */
    private var haotudata: String? = null
    /**
     * Target URL from a push; null when the payload has none or is not JSON.
     */
    private var action: String? = null
    var builder: NotificationCompat.Builder? = null
    /**
     * Message code that payBack posts and mHandler matches to confirm a payment.
     */
    private var payBackcode: Int=88

    /**
     * Shows the storage-permission prompt at most once: only when the guide is at step 88 and the
     * "write_external_storage_denied" flag in "app_config" is still false.
     */
    private fun task(period: Long) {
        if (getSp().getInt("show_guide_TEMP") != 88) {
            return
        }
        if (!SPUtils.getInstance("app_config").getBoolean("write_external_storage_denied", false)) {
            pDialog()
        }
    }

    /**
     * Handles the delayed payment confirmation by showing a toast and the VIP dialog; messages
     * with any other code are ignored.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == payBackcode) {
                ToastUtils.showShort("支付成功")
                showVipDialog(context = this@MainActivity)
            }
        }
    }
    /**
     * Opens the earn tab (index 3) using the same hide, reset, add-or-show and commit sequence as
     * the other tabs.
     */
    private fun click2MakeMoney() {
        if (ClickUtil.isFastClick()) {
            return
        }
        // Returns if the view is missing, or if the tab is already selected.
        if (findViewById<RelativeLayout>(R.id.ll_make_money)?.isSelected ?: return) {
            return
        }
        showXV(this)
        //隐藏所有fragment
        val transaction = supportFragmentManager
            .beginTransaction()
        hideFragment(transaction)

        updateDefault()

        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()

        findViewById<RelativeLayout>(R.id.main_activity)?.setBackgroundColor(
            resources.getColor(R.color.white)
        )

        MobclickAgent.onEvent(this, "home-earnonline-play")

        currentFragmentIndex = 3

        if (makeMoneyFragment == null) {
            makeMoneyFragment = MakeMoneyFragment()
            transaction.add(com.luck.rs.R.id.fl_container, makeMoneyFragment!!)
        } else {
            transaction.show(makeMoneyFragment!!)
        }

        findViewById<TextView>(R.id.tv_make_money)?.setTextColor(resources.getColor(R.color.color333333))
        findViewById<TextView>(R.id.tv_make_money)?.paint?.isFakeBoldText = true
        findViewById<ImageView>(R.id.iv_make_money)?.setImageResource(R.mipmap.make_money_icon_selected)
        findViewById<RelativeLayout>(R.id.ll_make_money)?.isSelected = true

        transaction.commit()
    }

    /**
     * Sets the "shown" flag before displaying, so cancelling still prevents task from asking
     * again.
     */
    private fun pDialog() {
        SPUtils.getInstance("app_config").put("write_external_storage_denied", true)
        //授权

        Builders.x(this)
            .withMessage("需要获取存储空间权限，用于配置信息本地存储、异常闪退日志上传等功能。")
            .setCanceledOutsideClick(false)

            .withNegativeText("授权")
            .withNegativeListener(object : DialogxOnClickListener {
                override fun onClick(v: View?, dialog: Dialog?) {
                    dialog?.dismiss()
                    xxpermissions()
                }
            })
            .withPositiveText("取消")
            .withPositiveListener(object : DialogxOnClickListener {
                override fun onClick(v: View?, dialog: Dialog?) {
                    dialog?.dismiss()
                }
            })
            .build()
            .show()
    }

    /**
     * Requests the storage permission group; the grant callback has no body, so the outcome
     * changes nothing on this screen.
     */
    private fun xxpermissions() {
        XXPermissions.with(this)
            .permission(
                Permission.Group.STORAGE
            )
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                }
            })
    }


    private var lastPosition: Int = 0

    /**
     * Clears every tab's selected state, colour, bold text and icon; each switch calls it before
     * styling the chosen tab.
     */
    fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one)?.isSelected = false
        findViewById<LinearLayout>(R.id.ll_three)?.isSelected = false
        findViewById<LinearLayout>(R.id.ll_two)?.isSelected = false
        findViewById<RelativeLayout>(R.id.ll_make_money)?.isSelected = false

        findViewById<LinearLayout>(R.id.ll_bot)?.setBackgroundColor(
            resources.getColor(
                R.color.color_FFFFFF
            )
        )
        findViewById<TextView>(R.id.tv_one)?.setTextColor(resources.getColor(R.color.color_999999))
        findViewById<TextView>(R.id.tv_two)?.setTextColor(resources.getColor(R.color.color_999999))
        findViewById<TextView>(R.id.tv_three)?.setTextColor(resources.getColor(R.color.color_999999))
        findViewById<TextView>(R.id.tv_make_money)?.setTextColor(
            resources.getColor(
                R.color.color_999999
            )
        )
        findViewById<TextView>(R.id.tv_one)?.paint?.isFakeBoldText = false
        findViewById<TextView>(R.id.tv_two)?.paint?.isFakeBoldText = false
        findViewById<TextView>(R.id.tv_three)?.paint?.isFakeBoldText = false
        findViewById<TextView>(R.id.tv_make_money)?.paint?.isFakeBoldText = false
        findViewById<ImageView>(R.id.iv_one)?.setImageResource(R.mipmap.video_icon)
        findViewById<ImageView>(R.id.iv_two)?.setImageResource(R.mipmap.home_icon)
        findViewById<ImageView>(R.id.iv_make_money)?.setImageResource(R.mipmap.make_money_icon)
        findViewById<ImageView>(R.id.iv_three)?.setImageResource(R.mipmap.mine_icon)
    }

    /**
     * Clears "is_show_xv" on startup and starts the Home-key watcher; onDestroy stops the watcher
     * with !!, so this method must have run first.
     */
    override fun initData() {
        SPUtils.getInstance().put("is_show_xv", false)

        if (JPSky.getYIsShow()) {
            LogUtils.e("initData2")

        }
        // 创建HomeWatcher监听Home键
        mHomeWatcher = HomeWatcher(this)
        mHomeWatcher?.apply {
            setOnHomePressedListener(object : HomeWatcher.OnHomePressedListener {
                override fun onHomePressed() {
                }

                override fun onHomeLongPressed() {
                }
            })
            startWatch()
        }
        Analytics.page_show("home_page")
    }

    private var mHomeWatcher: HomeWatcher? = null

    /**
     * Removes any fragments the FragmentManager restored, so an old instance cannot sit under the
     * new home fragment. It needs wmHomeFragment to be non-null, which initView sets just before.
     */
    private fun setDefaultFragment() {
        val fragments = supportFragmentManager.fragments
        if (fragments.size > 0) {
            fragments.forEach { it: Fragment ->
                supportFragmentManager.beginTransaction().remove(it).commit()

            }
        }

        supportFragmentManager
            .beginTransaction()
            .add(com.luck.rs.R.id.fl_container, wmHomeFragment!!)
            .commit()

        findViewById<TextView>(R.id.tv_two)?.apply {
            setTextColor(resources.getColor(R.color.color333333))
            paint.isFakeBoldText = true
        }
        findViewById<ImageView>(R.id.iv_two)?.setImageResource(R.mipmap.home_icon_selected)
        findViewById<LinearLayout>(R.id.ll_two)?.isSelected = true
    }

    var usedays=0
    /**
     * Exits on a second press within 2000 ms. For example, a press at t=10000 shows the toast; a
     * second at 11500 gives 1500 and finishes the activity, while one at 12500 gives 2500 and
     * shows the toast again. firstTime starts at 0, so the first press always shows the toast.
     */
    override fun onBackPressed() {
        LogUtils.e("initData")

        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Callback that dispatchTouchEvent gives every touch event to before normal dispatch; its
     * return value is ignored.
     */
    interface MyTouchListener {
        fun onTouchEvent(event: MotionEvent): Boolean
    }

    override fun onDestroy() {
        super.onDestroy()

        mHomeWatcher!!.stopWatch()
        EventBus.getDefault().unregister(this)
        permissionCheck?.cancel()
        // countDownTimer is lateinit and only set once a countdown starts, so it is cancelled only
        // if it exists.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
    }

    /**
     * Highlights the floating box as a guide step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: ShowBoxGuideHightMessageEvent) {
        showBoxHighLight()
    }

    override fun onResume() {
        super.onResume()

        Log.e("MainActivity","---SHOW_GUIDE_TEMP-----"+getSp().getInt("show_guide_TEMP"))
        // While the guide is at step 3, each resume highlights the earn tab; tapping it moves the
        // guide to 4, which stops this.
        if (getSp().getInt("show_guide_TEMP") == 3) {
            showHighLight()
        }

        if (!isbz) {
            if (dialogWm?.isShowing == true) {
                return
            }
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer = DeviceUtils.getManufacturer()
            }

            // For one specific manufacturer string, permission is taken as present and that
            // manufacturer's status query is called; on other devices checkFloatPermission
            // decides.
            if ("vivo" == manufacturer) {
                isHaveXfc = true
                AppRomutils.getFloatPermissionStatus(this)
            } else {
                if (AppRomutils.checkFloatPermission(this)) {
                    isHaveXfc = true

                }
            }

        }
        if (SPUtils.getInstance().getBoolean("is_show_xv", false)) {
            JPSky.getYIsShow()
        }
    }

    /**
     * First-award request with reward type "1", sent when the daily task reports firstAward as 0.
     */
    private fun getHomeAlert() {

        val map = mutableMapOf<String, Any>()
        map["rewardType"] = "1"
        getMViewModel().doneTaskType = "1"
        getMViewModel().getHomeAlert(map)
    }

    override fun initVM() = getViewModel<MainViewModel>()

    /**
     * Connects the LiveData of both view models to the UI: box state and countdown, payment,
     * update, error toasts and the new-user dialog.
     */
    override fun startObserve() {

        getMViewModel().run {

            Log.e(
                "MainActivity",
                "mainViewModel: ${getMViewModel()}"
            )
            // Completed-task results are handled by DoneTaskObserver, which receives the view
            // model and this activity.
            data.observe(this@MainActivity, Observer(DoneTaskObserver(this, this@MainActivity)))

            userAccountBeanData.observe(this@MainActivity, Observer { })
            payMessageData.observe(this@MainActivity, Observer { payBean ->
                alipayScheme(this@MainActivity, payBean.payData.toString())
            })
            // No unlocks left to wait on (boxUnlockNumber 0) makes the box claimable right away.
            // Otherwise the remaining time is derived from boxUnlockAward through leftCountTime
            // and pushed into dailyBoxLeftTime, which starts the countdown observer.
            dailyBoxMsg.observe(this@MainActivity, Observer { dailyBoxMsg ->
                Log.e("wey", "into dailyBox observe and ${Gson().toJson(dailyBoxMsg)}")
                if (dailyBoxMsg.boxUnlockNumber == 0) {
                    findViewById<LottieAnimationView>(R.id.lv_float_box).playAnimation()
                    setBoxCanAward()
                } else {
                    findViewById<LottieAnimationView>(R.id.lv_float_box).playAnimation()

                    Log.e("wey", "service time: ${dailyBoxMsg.boxUnlockAward}")
                    dailyBoxLeftTime.value =
                        leftCountTime(dailyBoxMsg.boxUnlockAward)
                }
            })

            // A non-zero time puts the box into state 2, shows the timer and hides the animation.
            // A time of 0 makes the box claimable at once.
            dailyBoxLeftTime.observe(this@MainActivity, Observer { time ->
                if (time == null || time != 0L) {
                    getSp().put("statusBox", 2)
                    findViewById<TextView>(R.id.tv_count_time)?.apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<ImageView>(R.id.iv_count_bottom)?.apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<LottieAnimationView>(R.id.lv_float_box)?.apply {
                        cancelAnimation()
                        visibility = View.GONE
                    }

                    Log.e("wey", "time is ${dailyBoxLeftTime.value!!.formatTime()}")
                    findViewById<TextView>(R.id.tv_count_time)?.text =
                        dailyBoxLeftTime.value!!.formatTime()
                    // Cancels any earlier timer so only one countdown updates the label.
                    if (::countDownTimer.isInitialized) countDownTimer.cancel()
                    // Ticks every 1000 ms. For example, 90000 ms shows about 90 updates and then
                    // calls setBoxCanAward, which sets state 1.
                    countDownTimer = object : CountDownTimer(time ?: 0L, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.tv_count_time)?.text =
                                millisUntilFinished.formatTime()
                        }

                        override fun onFinish() {
                            Log.e("wey", "倒计时已结束")
                            setBoxCanAward()
                        }
                    }.start()
                } else {
                    Log.e("wey", "进入时，倒计时已结束")
                    setBoxCanAward()

                }
            })

            // Stores the purchase answer. A VIP never gets the trial offer, and a non-VIP who has
            // not bought gets the flag. It then loads the daily task, whose observer decides
            // between the first-award request and showOtherDialog.
            payNewUserHasBuyData.observe(this@MainActivity, Observer { isBuy ->
                getSp().put("new_member_has_buy", isBuy)

                Log.e(
                    "yk",
                    "lastShowTime ${getSp().getInt("new_user_preferential_last_show_time")}"
                )

                if (userIsVip()) {
                    isShowNewUserPreferentialPay = false
                } else {
                    if (!isBuy) {
                        isShowNewUserPreferentialPay = true
                    }
                }
                getMMakeMoneyViewModel().getDailyTask()
            })
            // Errors containing "会员已过期" are swallowed; every other message is shown as a short
            // centred toast.
            errorMessageBean.observe(this@MainActivity, Observer { errorMsg ->
                if (errorMsg.contains("会员已过期")) {
                } else {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                        .setDurationIsLong(false)
                        .show(errorMsg)
                }
            })
            // Payment errors are always shown, and the progress dialog is closed too.
            payErrorMessageBean.observe(this@MainActivity, Observer { errorMsg ->
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                    .setDurationIsLong(false)
                    .show(errorMsg)
                dismissProgressDialog()
            })
            newPeopleBean.observe(this@MainActivity, Observer { it ->
                if (it == true) {
                    val newPeopleDialog = NewPeopleDialogWm(this@MainActivity, 2.54, { })
                    newPeopleDialog.show()
                }
            })
            // Shows the update dialog only when the installed version code is lower than the
            // server's; a null appVersion counts as 0, so no dialog appears.
            data_update.observe(
                this@MainActivity
            ) { contentBean ->
                if (AppUtils.getAppVersionCode() < contentBean.appVersion ?: 0) {
                    versionDialogWm = WmNewVersionDialog(
                        this@MainActivity,
                        "${contentBean.appVersion}",
                        contentBean.content!!,
                        contentBean.apkUrl!!,
                        contentBean.force!!
                    )
                    versionDialogWm?.show()
                }
            }

        }

        getMMakeMoneyViewModel().apply {
            Log.e("MainActivity", "makeMoneyViewModel :${getMMakeMoneyViewModel()}")
            // Hands the task's box fields to MainViewModel.setDailyBoxMsg, then chooses the
            // first-award request when firstAward is 0 and showOtherDialog otherwise.
            dailyTaskBean.observe(this@MainActivity, Observer {
                Log.e("wey", "dailyTaskBean: ${Gson().toJson(it)}")

                getMViewModel().setDailyBoxMsg(
                    DailyBoxMsg(
                        it.boxAllUnlockAward,
                        it.boxUnlockAward,
                        it.boxUnlockNumber
                    )
                )

                if (it.firstAward == 0) {
                    getHomeAlert()
                } else {
                    showOtherDialog()
                }
            })
            errorMessageBean.observe(this@MainActivity, Observer { errorMsg ->
                if (errorMsg.contains("会员已过期")) {
                } else {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                        .setDurationIsLong(false)
                        .show(errorMsg)
                }
            })
        }
    }

    /**
     * Countdown for the locked box, replaced on each new remaining-time value.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Delayed storage-check job started in initView.
     */
    private var permissionCheck: Job? = null
    /**
     * Switches the box UI to claimable and stores state 1, so the next box tap opens
     * showMostMoneyDialog.
     */
    internal fun setBoxCanAward() {
        findViewById<TextView>(R.id.tv_count_time).apply {
            visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_count_bottom).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.lv_float_box).apply {
            visibility = View.VISIBLE
            playAnimation()
        }
        getSp().put("statusBox", 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //获取跳转类型
        handleOpenClick(intent)
        dealPushResponse(intent)

        Log.e("yk", "getScheme  onCreate")

    }

    /**
     * After VIP is granted, this marks the user as VIP locally, refreshes the account and shows
     * the VIP dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshHomeVipEvent) {
        getSp().put("is_vip", true)
        getMViewModel().getUserAccount()
        showVipDialog(context = this)
    }

    /**
     * Finishing the guide runs the storage check at once instead of waiting for the 8 s delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CompleteGuideEvent) {
        checkPermission()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: YWallMsg) {
        // Code 222 re-enables the floating-window check in onResume and logs one of two analytics
        // events depending on AppRomutils.checkRom.
        if (wallMsg.code == 222) {
            isbz = false
            if (AppRomutils.checkRom(this)) {
                MobclickAgent.onEvent(this, "yy")
            } else {
                MobclickAgent.onEvent(this, "fh")
            }

        }
    }

    /**
     * Receives every String posted on the bus, including the "go_to_guide_box" that judgeBoxStatus
     * posts itself, which matches neither branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: String) {
        if (msg == "go_to_watch_tv") {
            clickToHome()
        } else if (msg == "click_btn_task_box") {
            judgeBoxStatus()
        }
    }

    /**
     * Acts on the stored box state: 1 opens the box dialog, 2 shows "try later", 3 shows "come
     * back tomorrow", and 0 or any other value does nothing. It then always posts
     * "go_to_guide_box".
     */
    private fun judgeBoxStatus(){
        Log.e("wey", "into moveViewClick and ${getSp().getInt("statusBox")}")

        when (getSp().getInt("statusBox")) {
            1 -> {
                showMostMoneyDialog()
            }

            2 -> {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                    .setDurationIsLong(false)
                    .show("请稍后再试")
            }

            3 -> {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                    .setDurationIsLong(false)
                    .show("明日再来")
            }
        }
        EventBus.getDefault().post("go_to_guide_box")
    }

    /**
     * Lets other screens set the box state directly by posting an Int.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: Int?) {

        Log.e("wey", "into eventbus")
        getSp().put("statusBox", status!!)

    }

    /**
     * Runs the same push handling as onCreate for a reused instance, then checks for a payment
     * return.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        //获取跳转类型
        handleOpenClick(intent)
        dealPushResponse(intent)
        Log.e("yk", "getScheme  onNewIntent")
        payBack(intent)


    }

    /**
     * A VIEW intent with scheme "openapp" and appsource "gxjh_djly" posts code 88 after 1000 ms,
     * and mHandler then confirms the payment. A missing appsource compares as false.
     */
    private fun payBack(thisIntent: Intent?) {
        if (Intent.ACTION_VIEW == thisIntent?.action) {

            val data: Uri = thisIntent?.data ?: return

            data.let {
                if ("openapp" == it.scheme) {

                    val appsource = it.getQueryParameter("appsource")
                    if (appsource.equals("gxjh_djly")) {
                        mHandler.sendEmptyMessageDelayed(payBackcode, 1000)
                    }
                }
            }
        }
    }

    /**
     * Closes a splash screen that is still alive, then opens WmWebActivity with the pushed URL
     * unless it is "home". It removes the extra from the activity's intent so later passes do not
     * reopen the page.
     */
    private fun dealPushResponse(intent: Intent?) {
        isNotSplash = false
        val act = JPActivityUtil.getInstance().getActivity(SplashActivity::class.java)
        if (act != null && !act.isFinishing) {
            act.finish()
        }
        if (intent != null) {
            reqFirstSerConfig(intent)
            action = intent.getStringExtra("intent")
            haotudata = intent.getStringExtra("haotudata")
            if (ObjectUtils.isNotEmpty(action)) {
                lastIntent = Intent(this, WmWebActivity::class.java).putExtra(WmWebActivity.URL, action)
                if ("home" == action) {
                    lastIntent = null
                }
                lastIntent?.let { startActivity(it) }
                getIntent().removeExtra("intent")
            }
        }
    }

    /**
     * Hides only fragments that have been created; the caller commits the transaction.
     */
    fun hideFragment(transaction: FragmentTransaction) {
        wmMineFragment?.let { transaction.hide(it) }
        wmHomeFragment?.let { transaction.hide(it) }
        videoFragment?.let { transaction.hide(it) }
        makeMoneyFragment?.let { transaction.hide(it) }
    }


    /**
     * Reads the push payload from the intent's data string or from the "JMessageExtra" extra. A
     * "haotudata" value takes precedence over "url", whichever is found is copied into the intent
     * extras, and the open is reported to JPush.
     */
    private fun handleOpenClick(intent: Intent) {
        val message =
            if (intent.data != null) {
                intent.dataString!!
            } else {
                val bundle = intent.extras
                bundle?.getString("JMessageExtra")
            }
        if (message.isNullOrEmpty()) {
            return
        }
        // A deep link such as an "openapp" URI is not JSON, so it ends in the catch with action
        // set to null.
        try {
            val msgJson = JSONObject(message)
            val msgId = msgJson.optString(KEY_MSGID)

            val whichPushSDK = msgJson.optInt(KEY_WHICH_PUSH_SDK).toByte()
            val title = msgJson.optString(KEY_TITLE)
            val content = msgJson.optString(KEY_CONTENT)
            val extrasJsonStr = msgJson.optString(KEY_EXTRAS)
            val extrasJson = if (extrasJsonStr.isEmpty()) null else JSONObject(extrasJsonStr)
            if (null != extrasJson && extrasJson.has("haotudata")) {
                haotudata = extrasJson.getString("haotudata")
                intent.putExtra("haotudata", haotudata)
            } else {
                if (null != extrasJson && extrasJson.has("url")) {
                    val url = extrasJson.getString("url")
                    // An empty URL is stored as null, so dealPushResponse then opens nothing.
                    val url2 = if (TextUtils.isEmpty(url)) null else url
                    action = url2
                    intent.putExtra("intent", url2)
                }
            }
            JPushInterface.reportNotificationOpened(this, msgId, whichPushSDK)
        } catch (e: JSONException) {
            // 智能推送内容非json或智智能投放推送
            action = null
        }
    }

    /**
     * 判断是哪里来的Intent
     */
    private fun reqFirstSerConfig(intent: Intent?) {
        val fromTag = intent?.getIntExtra("fromTag", 0)
    }

    override fun onPause() {
        super.onPause()
        // Saves the view model's state each time the screen leaves the foreground.
        getMViewModel().save()
    }

    override fun setLayoutId() = R.layout.activity_main_wm
    /**
     * Touch listeners registered by child screens, called in the order they were added.
     */
    private val myTouchListeners: ArrayList<MyTouchListener> = ArrayList()

    fun registerMyTouchListener(listener: MyTouchListener) {
        myTouchListeners.add(listener)
    }

    fun unRegisterMyTouchListener(listener: MyTouchListener) {
        myTouchListeners.remove(listener)
    }

    /**
     * Gives each event to every listener; none of them can consume it, because normal dispatch
     * always follows.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        for (listener in myTouchListeners) {
            listener.onTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Guide step 3: styles the earn tab and spotlights it, with back presses blocked. Tapping
     * either the view or the tip sets step 4 and opens the earn tab.
     */
    private fun showHighLight() {
        findViewById<TextView>(R.id.tv_make_money)?.setTextColor(resources.getColor(R.color.color333333))
        findViewById<TextView>(R.id.tv_make_money)?.paint?.isFakeBoldText = true
        findViewById<ImageView>(R.id.iv_make_money)?.setImageResource(R.mipmap.make_money_icon_selected)
        HighlightPro.with(this)
            .setHighlightParameter {
                HighlightParameter.Builder()
                    .setHighlightViewId(R.id.ll_make_money)
                    .build()
            }
            .setOnViewClickCallback {
                getSp().put("show_guide_TEMP", 4)
                click2MakeMoney()
            }.setOnTipViewClickCallback { view ->
                getSp().put("show_guide_TEMP", 4)
                click2MakeMoney()
            }.interceptBackPressed(true)
            .show()

    }

    /**
     * Spotlights the floating box and sets step 7 on tap before running judgeBoxStatus. In state 1
     * that opens the box dialog, which at step 7 schedules the guide dialog 500 ms later, and that
     * dialog moves the guide to step 8.
     */
    private fun showBoxHighLight() {
        HighlightPro.with(this)
            .setHighlightParameter {
                HighlightParameter.Builder()
                    .setHighlightViewId(R.id.moveView)
                    .build()
            }
            .setOnViewClickCallback {
                getSp().put("show_guide_TEMP", 7)
                judgeBoxStatus()
            }.setOnTipViewClickCallback { view ->
                getSp().put("show_guide_TEMP", 7)
                judgeBoxStatus()

            }.interceptBackPressed(true)
            .show()


    }

    /**
     * Accessor for the lazily created MakeMoneyViewModel.
     */
    private fun getMMakeMoneyViewModel(): MakeMoneyViewModel {
        return mMakeMoneyViewModel
    }


}
