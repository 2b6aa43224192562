/*
 * Builds the personal page from MainViewModel data. Account and medal data are requested in
 * initData, on pull-to-refresh, when the fragment is shown again and on EventBus refresh events,
 * and the LiveData observers in startObserve draw the results into the views. Watch history is
 * read from the app database on an IO thread at every onResume and shown in a horizontal list of
 * at most 21 items. WeChat binding takes two steps: bindWx sets isBind and sends an auth request,
 * and only the next MessageEvent that arrives while isBind is set sends the code to the view
 * model. The cached userAccountBean is filled by the observers and read by click handlers, and the
 * timer started by setTimeTask is stopped with canelTimer in onPause and on refresh.
 */
package com.garnevik.duan.jule.yuan.ui.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gxjh.weather.meteorological.expert.ext.canelTimer
import com.gxjh.weather.meteorological.expert.ext.click
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.gxjh.weather.meteorological.expert.ext.setTimeTask
import com.gxjh.weather.meteorological.expert.ext.showXV
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.HomeVideoHistoryItemAdapter
import com.garnevik.duan.jule.yuan.adapter.MedalItem
import com.garnevik.duan.jule.yuan.adapter.MineAchieveAdapter
import com.garnevik.duan.jule.yuan.adapter.PersonalSettingAdapter
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.bean.MessageEvent
import com.garnevik.duan.jule.yuan.bean.RefreshUserEvent
import com.garnevik.duan.jule.yuan.bean.SettingFinishEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.UserAccountBean
import com.garnevik.duan.jule.yuan.bean.video.RefreshHomeVipEvent
import com.garnevik.duan.jule.yuan.bean.video.RefreshVipEvent
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.dialog.CkPermissionsTipDialogWm
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.ext.openDetail
import com.garnevik.duan.jule.yuan.ui.achieve.AchieveActivity
import com.garnevik.duan.jule.yuan.ui.base.BaseVMFragment
import com.garnevik.duan.jule.yuan.ui.invite.InviteActivity
import com.garnevik.duan.jule.yuan.ui.makemoney.WithdrawActivity
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoHistoryActivity
import com.garnevik.duan.jule.yuan.util.DateUtil
import com.garnevik.duan.jule.yuan.util.PermissionUtil
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.widget.CopyTextDialog
import com.seldemex.luck.ads.LuckSource
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.mode.JPATAdInfo
import com.solrato.base.mode.JPBean
import com.solrato.base.mode.LuckTypeId
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CkMineFragment : BaseVMFragment<MainViewModel>() {

    /**
     * Lazy, so the adapter is built on first use after attachment, when requireActivity no longer
     * throws; it is bound to mViewModel.personalSettingBean.
     */
    private val personalSettingAdapter by lazy { PersonalSettingAdapter(requireActivity(),mViewModel.personalSettingBean) }
    private var videoHistoryItemAdapter: HomeVideoHistoryItemAdapter? = null
    /**
     * queryHistory replaces this reference on every non-empty result with the database list, or
     * with its first 21 items.
     */
    var videoHistoryDataList: MutableList<VideoRecordHistoryBean> = mutableListOf<VideoRecordHistoryBean>()

    /**
     * Assigned only by the mineAchieveData observer, which is why setAchieveRecycleView checks
     * isInitialized before reading it.
     */
    private lateinit var myAchieveData: MutableList<MedalItem>
    private val mineAchieveAdapter by lazy { MineAchieveAdapter(requireActivity()) }

    /**
     * Created on the first showPermissionDialog call and reused after that.
     */
    private var wmPermissionsDialog: CkPermissionsTipDialogWm? = null

    /**
     * Holds the last value passed to onHiddenChanged, while onResume reads the framework's
     * isHidden instead.
     */
    var hidden = false
    companion object{
        fun showAd(activity: Activity, flAdContainer: ViewGroup) {
            if(JPSky.getYIsShow() && userIsVip()){
            }
        }
    }

    /**
     * Resolves MainViewModel through Koin's getViewModel, scoped to this fragment.
     */
    override fun initVM(): MainViewModel = getViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rl = requireView().findViewById<RelativeLayout>(R.id.rl)
        setTitleCardMarginTop(rl)
    }

    override fun startObserve() {
        // Each non-null account result becomes the cached userAccountBean and redraws the header.
        // It also stores bindWx under "bind_wx", which the MessageEvent handler later reads to
        // choose between binding and a plain refresh, and writes the coin value from
        // getMoneyDouble into tv_account.
        mViewModel.userAccountBeanData.observe(this, Observer {
            it?.let {
                userAccountBean = it
                setUserMessage(userAccountBean!!)
                SPUtils.getInstance().put("bind_wx", userAccountBean?.bindWx!!)
                requireView().findViewById<TextView>(R.id.tv_account).setText(it.coin.getMoneyDouble().toString())
            }
        })

        // After a bind result, bind_wx is set to true in SPUtils and in the cached bean, and pic
        // and nick are copied over. If no bean is loaded yet, a fresh account fetch is requested
        // and the redraw below throws and is swallowed, so the later userAccountBeanData result
        // draws the header instead.
        mViewModel.wxData.observe(this, Observer {
            it?.let {
                ToastUtils.showLong(getString(R.string.login_success))
                SPUtils.getInstance().put("bind_wx", true)
                userAccountBean?.bindWx = true
                userAccountBean?.pic = it.pic
                userAccountBean?.nick = it.nick
                if (userAccountBean == null) mViewModel.getUserAccount()
                try {
                    setUserMessage(userAccountBean!!)
                }catch (e:Exception){

                }
            }
        })

        // Any error text from the view model is shown as a short toast.
        mViewModel.errorMessageBean.observe(this, Observer {
            ToastUtils.showShort(it)
        })

        // Keeps the medal list, rebinds the grid, and puts userMedalCount into the placeholder of
        // tv_award_medal_already. For example, a count of 5 is formatted into that string.
        mViewModel.mineAchieveData.observe(this, Observer{
            LogUtils.e("mineAchieve data is : " + it)
            myAchieveData = it.medalItems as MutableList<MedalItem>
            setAchieveRecycleView()
            requireView().findViewById<TextView>(R.id.tv_award_medal).text = stringFormat(resources.getString(R.string.tv_award_medal_already),it.userMedalCount.toString())
        })
    }

    /**
     * Sets the layout manager and adapter again on every call, then hands over the latest medal
     * list if one has arrived.
     */
    private fun setAchieveRecycleView() {

        requireView().findViewById<RecyclerView>(R.id.rv_my_medal_show).run {
            // Four columns filled row by row, so 10 medals lay out as rows of 4, 4 and 2.
            layoutManager = GridLayoutManager(requireContext(),4,GridLayoutManager.VERTICAL,false)
            adapter = mineAchieveAdapter
        }

        if (::myAchieveData.isInitialized) {
            mineAchieveAdapter.setNewInstance(myAchieveData)
        }
    }

    /**
     * Chooses the header by result.bindWx. The bound layout shows nick and avatar in
     * mine_rl_photo_wx. The unbound layout shows mine_rl_photo only when JPSky.getYIsShow is true
     * and puts the finish_bind_get_redpaper text in tv_userId. Both branches end in setVipMessage.
     */
    private fun setUserMessage(result: UserAccountBean) {
        if (result.bindWx) {
            requireView().findViewById<LinearLayout>(R.id.mine_rl_photo_wx).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.mine_rl_photo).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_user_wx_name).text = result.nick
            // Crops the avatar to a circle, and Glide shows ic_head_default if the load fails.
            val options = RequestOptions.circleCropTransform().error(R.mipmap.ic_head_default)
            Glide.with(this)
                .load(result.pic)
                .apply(options).into(requireView().findViewById<ImageView>(R.id.ic_user_wx_head))
            setVipMessage(result)

        } else {
            // There is no else here, so when getYIsShow is false the layout keeps the GONE state
            // that initView gave it.
            if(JPSky.getYIsShow()){
                requireView().findViewById<RelativeLayout>(R.id.mine_rl_photo).visibility = View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.mine_rl_photo_wx).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_user_name).text = result.nick
            val options = RequestOptions.circleCropTransform().error(R.mipmap.ic_head_default)
            Glide.with(this)
                .load(result.pic)
                .apply(options).into(requireView().findViewById<ImageView>(R.id.ic_user_head))
            requireView().findViewById<TextView>(R.id.tv_userId).text =getString(R.string.finish_bind_get_redpaper)
            setVipMessage(result)
        }
    }

    /**
     * Picks the VIP or non-VIP panel from userIsVip, not from result, which only supplies the
     * deadline. Each branch opens ActivateMembershipActivity from its own icon: iv_vip_membership
     * or iv_membership.
     */
    @SuppressLint("SetTextI18n")
    private fun setVipMessage(result: UserAccountBean){
        if (userIsVip()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_vip).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_no_vip).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ic_member).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_vip_membership).setOnClickListener {
                Log.d("CkMineFragment", "rl_vip setOnClickListener")
                ActivityUtils.startActivity(requireActivity(), ActivateMembershipActivity::class.java)
            }
            // Every otherAccounts entry whose accountType is "VIP" overwrites tv_vip_time, so when
            // several match, the last one wins. The deadline string is parsed by strToDateLong and
            // formatted again by dateToStrLong.
            val otherAccounts = result.otherAccounts
            if (!otherAccounts.isNullOrEmpty()) {
                for (accounts in result.otherAccounts) {
                    if (accounts.accountType == "VIP") {
                        requireView().findViewById<TextView>(R.id.tv_vip_time).text = "到期时间:${DateUtil.dateToStrLong(DateUtil.strToDateLong(accounts.deadlineTime))}"
                    }
                }
            }

        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_vip).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ic_member).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_membership).setOnClickListener {
                ActivityUtils.startActivity(requireActivity(), ActivateMembershipActivity::class.java)
            }
        }
    }

    /**
     * History reloads on every resume. The timer starts only while the fragment is not hidden, and
     * onPause always cancels it.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.e("CkMineFragmentonResume")
        queryHistory()
        if(!isHidden){
            setTimeTask(requireActivity())
        }
    }
    override fun onPause() {
        super.onPause()
        canelTimer()
        LogUtils.e("CkMineFragmentonPause")
    }
    /**
     * Registers with EventBus here and unregisters only in onDestroy, so the onEvent subscribers
     * stay active across view recreation. When getYIsShow is false, fl_ad_container and both
     * header layouts are hidden.
     */
    override fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_wz).visibility = if (WmConstans.SHOW_WZ) View.VISIBLE else View.GONE
        EventBus.getDefault().register(this)

        if(JPSky.getYIsShow()) {
            requireView().findViewById<FrameLayout>(R.id.fl_ad_container).visibility = View.VISIBLE
        }else{
            requireView().findViewById<FrameLayout>(R.id.fl_ad_container).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.mine_rl_photo).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mine_rl_photo_wx).visibility = View.GONE
        }

        requireView().findViewById<RecyclerView>(R.id.rv_personal_setting_recycleView).run {
            layoutManager = LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false)
            adapter = personalSettingAdapter

        }

        // The adapter starts with an empty list, and queryHistory fills it later.
        requireView().findViewById<RecyclerView>(R.id.recy_video_history_list).run {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            videoHistoryItemAdapter =
                HomeVideoHistoryItemAdapter(
                    requireActivity(),
                    mutableListOf()
                )
            adapter = videoHistoryItemAdapter
        }
        // Sends "history-click" to MobclickAgent, then looks up the clicked VideoRecordHistoryBean
        // by position and opens its videoId with openDetail.
        videoHistoryItemAdapter?.setOnItemClickListener { adapter, view, position ->
            MobclickAgent.onEvent(requireContext(), "history-click")
            val historyBean = adapter.data[position] as VideoRecordHistoryBean
            openDetail(requireActivity(), historyBean.videoId)
        }


        requireView().findViewById<LinearLayout>(R.id.ll_history_more).setOnClickListener {
            Analytics.view_click("mine_page", "history_record_more_click", "")
            ActivityUtils.startActivity(Intent(context, VideoHistoryActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.ic_seting).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    MineSettingActivity::class.java
                )
            )
        }
        // When the cached account is already bound, this shows the unbind_wx toast; otherwise it
        // starts bindWx. In both cases setTimeTask starts again.
        requireView().findViewById<RelativeLayout>(R.id.mine_rl_photo).setOnClickListener {
            if (userAccountBean != null && userAccountBean!!.bindWx) {
                Toast.makeText(activity, getString(R.string.unbind_wx), Toast.LENGTH_SHORT).show()
            } else {
                bindWx()
            }

            setTimeTask(requireActivity())

        }
        requireView().findViewById<LinearLayout>(R.id.rl_withdraw).setOnClickListener {
            ActivityUtils.startActivity(requireActivity(), WithdrawActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.rl_invite).setOnClickListener {
            ActivityUtils.startActivity(requireActivity(), InviteActivity::class.java)
        }


        // tv_award_medal and iv_look_up_more_medal send the same Analytics event and open
        // AchieveActivity.
        requireView().findViewById<TextView>(R.id.tv_award_medal).click { // 累计获得勋章
            Analytics.view_click("mine_page", "history_record_total_click", "")
            ActivityUtils.startActivity(requireActivity(), AchieveActivity::class.java)
        }

        requireView().findViewById<ImageView>(R.id.iv_look_up_more_medal).click { // 累计获得勋章
            Analytics.view_click("mine_page", "history_record_total_click", "")
            ActivityUtils.startActivity(requireActivity(), AchieveActivity::class.java)
        }


        setSmartRefreshView()

    }

    /**
     * Turns off load-more, so only pull-to-refresh remains. It then wires the refresh handler and,
     * for non-VIP users with getYIsShow true, runs one LuckSource load into fl_ad_container right
     * away.
     */
    private fun setSmartRefreshView() {

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(false)
        // Each refresh requests account and medals and cancels the timer, which restarts on the
        // next onResume or photo click. A VIP user finishes at once. When getYIsShow is false, the
        // account is requested a second time and the refresh finishes. Otherwise a native
        // LuckSource is loaded, showXV is called, and the refresh finishes without waiting for the
        // load.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            mViewModel.getUserAccount()
            mViewModel.getMineAchieve()
            canelTimer()
            if (JPSky.getYIsShow()) {
                if (userIsVip()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                } else {
                    val activity = activity
                    // findXBeanByPositionId may return null, and then LuckSource.Builder receives
                    // a null jpBean.
                    val xBean = JPSky.findXBeanByPositionId(JPSky.decode(""))
                    val jpBean = if (null == xBean) null else
                        JPBean(LuckTypeId.NATIVE, xBean.getLuckId())
                    LuckSource.Builder(activity, jpBean)
                        .setViewGroup(requireView().findViewById<View>(R.id.fl_ad_container) as ViewGroup)
                        .setYResultCallBack(object : JPResultCallBack() {
                            override fun onAdClose(mid: String?, info: JPATAdInfo?) {
                                super.onAdClose(mid, info)
                                // When the loaded view is closed, showXV runs again for the host
                                // activity.
                                showXV(this@CkMineFragment.activity!!)
                            }
                        }).builder().load()
                    showXV(requireActivity())
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                }
            }else{
                mViewModel.getUserAccount()
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            }
        }
        // This initial load does not finish the refresh at once. Its callback finishes it on
        // onAdClose or on onAdSourceBiddingAttempt.
        if (JPSky.getYIsShow()) {
            if (userIsVip()) {return }
            val activity = activity
            val xBean = JPSky.findXBeanByPositionId(JPSky.decode(""))
            val jpBean = if (null == xBean) null else
                JPBean(LuckTypeId.NATIVE, xBean.getLuckId())
            LuckSource.Builder(activity, jpBean)
                .setViewGroup(requireView().findViewById<View>(R.id.fl_ad_container) as ViewGroup)
                .setYResultCallBack(object : JPResultCallBack() {
                    override fun onAdClose(mid: String?, info: JPATAdInfo?) {
                        super.onAdClose(mid, info)
                        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                    }
                    override fun onAdSourceBiddingAttempt(info: JPATAdInfo?) {
                        super.onAdSourceBiddingAttempt(info)
                        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                    }
                }).builder().load()

        }
    }

    /**
     * First requests for account and medals; the results reach the views through the startObserve
     * observers.
     */
    override fun initData() {
        mViewModel.getUserAccount()
        mViewModel.getMineAchieve()
    }

    /**
     * 登录微信
     */
    var api: IWXAPI? = null
    /**
     * Null until the first account result. The wxData observer and the mine_rl_photo click both
     * read it, with null checks.
     */
    var userAccountBean: UserAccountBean? = null
    /**
     * Set by bindWx and cleared by the MessageEvent handler, so a login-success event this
     * fragment did not request is ignored.
     */
    private var isBind = false
    /**
     * Creates the IWXAPI once and reuses it. If the WeChat client is missing, only a toast is
     * shown, but isBind has already been set.
     */
    fun bindWx() {

        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, "", true)
        }
        isBind = true
        if (!api!!.isWXAppInstalled) {
            Toast.makeText(activity, getString(R.string.no_wx_client), Toast.LENGTH_SHORT).show()
        } else {
            // The reply to this auth request is handled through onEvent(MessageEvent) when its
            // event is "event_wx_login_success".
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wx_login_step"
            api!!.sendReq(req)
        }
    }


    override fun setLayoutResId(): Int = R.layout.mine_fragment_wm

    var mCopyDialog: CopyTextDialog? = null

    /**
     * Stores the flag and requests account and medals again whenever the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden

        Log.d("CkMineFragment","onHiddenChanged $hidden")
        if(!hidden && !hidden){
            mViewModel.getUserAccount()
            mViewModel.getMineAchieve()
        }
    }
    /**
     * Disposed in onDestroyView, so a pending history result is not delivered after the view is
     * gone, where requireView would throw.
     */
    private var historyQuery: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        historyQuery?.dispose()
    }

    /**
     * The isRegistered check means unregister runs only when initView actually registered this
     * instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Holds the code from the most recent accepted login-success event.
     */
    private var weChatCode: String? = null

    val ss = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.CAMERA"
    )

    /**
     * The listener is set again on every call, so the latest i applies: sure opens the app
     * settings through PermissionUtil.GoToSetting unless i is 1.
     */
    private fun showPermissionDialog(i: Int, type: Int) {

        if (wmPermissionsDialog == null) {
            wmPermissionsDialog = CkPermissionsTipDialogWm(requireContext())
        }
        wmPermissionsDialog!!.setOnSelectButtonListener(object : CkPermissionsTipDialogWm.OnSelectQuitListener {
            override fun sure() {
                if (i != 1) {
                    PermissionUtil.GoToSetting(activity)
                }
            }
        })

        wmPermissionsDialog!!.show()
    }



    /**
     * Builds a new dialog on every call and stores it in mCopyDialog. A touch outside does not
     * close it, and show runs only if the new dialog is not already showing.
     */
    private fun showCopyDialog() {
        mCopyDialog = CopyTextDialog.Builder(activity)
            .setTitle(getString(R.string.service_qq))
            .setIshome(true)
            .setMessage(getString(R.string.service_contact))
            .create()
        mCopyDialog?.setCanceledOnTouchOutside(false)
        if (!mCopyDialog!!.isShowing) {
            mCopyDialog!!.show()
        }
    }

    /**
     * Runs on the main thread. A success event passes only while isBind is set, and clearing the
     * flag means a repeated event is handled once. When "bind_wx" is false, the device id and the
     * code are sent to getWeChatBind; when it is true, only the account is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {

        LogUtils.e("EVENT_WX_LOGIN_SUCCESS1")
        when (messageEvent.event) {
            "event_wx_login_success" -> {
                if (!isBind) {
                    return
                }
                isBind = false
                if (!SPUtils.getInstance().getBoolean("bind_wx")) {
                    LogUtils.e("EVENT_WX_LOGIN_SUCCESS2")
                    weChatCode = messageEvent.code
                    val map: MutableMap<String, Any> = mutableMapOf()
                    try {
                        // If getUniqueDeviceId throws, wxUnionid is simply left out of the map.
                        map["wxUnionid"] = "${DeviceUtils.getUniqueDeviceId()}"
                    } catch (e: Exception) {
                    }
                    // A null code is sent as an empty string instead of being dropped.
                    map["code"] = messageEvent.code ?: ""
                    mViewModel.getWeChatBind(map)

                } else {
                    mViewModel.getUserAccount()
                }


            }
            "event_wx_login_fail" -> {
            }
        }

    }

    /**
     * The map step runs the database query on Schedulers.io, and the subscriber runs on the main
     * thread. A null or empty list hides rl_history, and errors go to an empty handler.
     */
    fun queryHistory() {
        try {
            historyQuery = Observable.just(true)
                .map {
                    val db = (CkMyApplication.CONTEXT as CkMyApplication).db
                    val list = db?.dao()?.queryAll()
                    if (list != null) {
                        LogUtils.e("查询历史记录：${list.size}")
                    }
                    list
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null && it.size > 0) {
                        // Receives the full count before any trimming, so 30 stored records pass
                        // 30 even though only 21 are shown.
                        videoHistoryItemAdapter?.setVideoHistoryCount(it.size)
                        requireView().findViewById<RelativeLayout>(R.id.rl_history).visibility = View.VISIBLE
                        // Empties the current list object before this field is pointed at the
                        // newly queried list.
                        videoHistoryDataList.clear()
                        videoHistoryDataList = it
                        // Worked cases: 2 records shows both with no "more" link; 10 records shows
                        // all 10 and the link; 30 records shows the link and the first 21.
                        if (videoHistoryDataList.size > 3) {
                            requireView().findViewById<LinearLayout>(R.id.ll_history_more).visibility = View.VISIBLE
                            if (videoHistoryDataList.size > 21) {
                                videoHistoryDataList = videoHistoryDataList.subList(0, 21)
                            }
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_history_more).visibility = View.GONE
                        }
                        videoHistoryItemAdapter?.setNewInstance(videoHistoryDataList)
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rl_history).visibility = View.GONE
                    }
                }, { })

        } catch (e: Exception) {

        }


    }

    /**
     * RefreshUserEvent, RefreshVipEvent and RefreshHomeVipEvent each trigger only an account
     * reload, which then redraws the header and the VIP panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshUserEvent) {
        mViewModel.getUserAccount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshVipEvent) {
        mViewModel.getUserAccount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshHomeVipEvent) {
        mViewModel.getUserAccount()
    }

    /**
     * A SettingFinishEvent calls showXV for the host activity, and activity!! throws if the
     * fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SettingFinishEvent) {
        showXV(activity!!)
    }

}
