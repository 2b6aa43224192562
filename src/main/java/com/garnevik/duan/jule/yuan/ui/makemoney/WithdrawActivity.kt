/*
 * Runs the cash-withdrawal screen: the user picks one of seven amount tiers, sees a yuan balance
 * worked out from coins and watched-video count, and submits a cash request through
 * MakeMoneyViewModel. Loading starts with getUserAccount; the account observer stores the coins
 * and asks for the daily task, whose observer turns those coins into the shown balance and
 * progress bar. Submitting checks the balance and the WeChat or Alipay binding, and a shortfall
 * offers a rewarded ad. WeChat binding returns as an EventBus MessageEvent, received between
 * initView and onDestroy.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gxjh.weather.meteorological.expert.ext.click
import com.gxjh.weather.meteorological.expert.ext.setTitleCardMarginTop
import com.gxjh.weather.meteorological.expert.ext.showXV
import com.gxjh.weather.meteorological.expert.ext.twoDecimal
import com.gyf.immersionbar.ktx.statusBarHeight
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.bean.MessageEvent
import com.garnevik.duan.jule.yuan.bean.RefreshUserEvent
import com.garnevik.duan.jule.yuan.bean.WithdrawFinishEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.CoinMessageEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.LimitNumbersBean
import com.garnevik.duan.jule.yuan.ext.alertTitleSpan
import com.garnevik.duan.jule.yuan.ext.getDoubleCount
import com.garnevik.duan.jule.yuan.ext.showDoubleGetDialog
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.util.ClickUtil
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.vm.MakeMoneyViewModel
import com.garnevik.duan.jule.yuan.widget.AlertChoiceDialog
import com.garnevik.duan.jule.yuan.widget.ImageAlertDialog
import com.seldemex.luck.ext.showAdvertisement
import com.seldemex.luck.ext.showXNAd
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.data.JPConfig
import com.solrato.base.mode.JPATAdInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.withdraw_activity.*

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Selection state lives in four lists indexed the same way: isSelect, textViewList, awardPool and
 * productCodeList. Index 6 is the member tier shown by tv_withdraw_11.
 */
class WithdrawActivity : BaseVMActivity<MakeMoneyViewModel>() {
    private lateinit var textViewList: ArrayList<TextView>
    /**
     * The first tier starts selected, and setDefaultWithdraw(0) in initView applies that to the
     * views.
     */
    private val isSelect = arrayListOf(true, false, false, false, false, false, false)
    /**
     * Set to true only by tapping tv_withdraw_11. It sends btn_withdraw down the member path and
     * makes the doCash observer hide the member tier afterwards.
     */
    var isMemberCash = false

    val mMainViewModel: MainViewModel by viewModel()

    private var mAlertErrorChoiceDialog: AlertChoiceDialog? = null
    private var mAlertChoiceDialog: ImageAlertDialog? = null
    private var mBindWxAlertDialog: ImageAlertDialog? = null

    /**
     * Holds the last auth code taken from a successful WeChat login event in onEvent.
     */
    private var weChatCode: String? = null

    //金额池
    private val awardPool = mutableListOf(0.3f, 1f, 5f, 10f, 50f, 100f, 0f)

    //金额池对应的机型
    private val productCodeList = mutableListOf(1, 9, 2, 10, 4, 6, 99)
    /**
     * Amount of the selected tier, compared with the shown balance in withDrawMoney; it is 0f for
     * the member tier.
     */
    private var currentSelect = 0f

    //机型encode
    private var currentSelectProductCode = -1
    private val sp: SPUtils by lazy { SPUtils.getInstance() }
    private var isBindWx = false
    /**
     * Both ad counters are read from SPUtils in initView. showAdvert asks for a reward only while
     * watchAdNumber < watchAdMaxNumber, and the MainViewModel.data observer adds one per granted
     * reward.
     */
    private var watchAdNumber = 0
    private var watchAdMaxNumber = 0
    private var videoNumber by Delegates.notNull<Int>()
    /**
     * Set by bindWx and cleared by onEvent, so a login-success event is acted on only once after a
     * bind request made from this screen.
     */
    private var isBind: Boolean = false
    override fun setLayoutId(): Int {
        return R.layout.withdraw_activity
    }

    override fun initVM() = getViewModel<MakeMoneyViewModel>()

    /**
     * MakeMoneyViewModel and MainViewModel feed each other here: account data sets goldTotalNum
     * and triggers getDailyTask, and the daily task sets totalRMB.
     */
    override fun startObserve() {
        mViewModel.run {
            // Nothing is drawn here; goldTotalNum is read by the dailyTaskBean observer and
            // compared indirectly through totalRMB.
            goldTotalNum.observe(this@WithdrawActivity) {
            }
            totalRMB.observe(this@WithdrawActivity) {
                tv_money_count.text = it
            }
            // Runs after a cash request succeeds. Clearing new_member_pay_back_show stops
            // setWithdrawLimitUI from showing the member tier again, and the account and limit
            // reloads refresh balance and counts.
            doCashBean.observe(this@WithdrawActivity) {
                if (isMemberCash) {
                    ll_gear_3.visibility = View.GONE
                    sp.put("new_member_pay_back_show", false)
                }
                mMainViewModel.getUserAccount()
                mViewModel.getWithdrawNumberOfLimit()
                EventBus.getDefault().post(RefreshUserEvent())
                showSuccessDialog(
                    alertTitleSpan(this@WithdrawActivity, "您已成功发起", "提现", "，请耐心等待"),
                    resources.getDrawable(R.mipmap.ic_dialog_withdraw_success),
                    getString(R.string.sure)
                )
            }
            // The observer ignores its argument and reads the LiveData value again; a null list
            // leaves the current rows unchanged.
            withdrawLimitBean.observe(this@WithdrawActivity) {
                withdrawLimitBean.value?.withdrawalProductNumbers?.run { setWithdrawLimitUI(this) }
            }
            // Request failures from MakeMoneyViewModel get a modal dialog, while MainViewModel
            // failures (see its errorMessageBean below) only get a toast.
            errorMessageBean.observe(this@WithdrawActivity) {
                showBalanceErrorDialog(getString(R.string.so_sorry), it, getString(R.string.know_text))
            }

            // goldTotalNum must already hold the account coins, which holds when this follows
            // getDailyTask from the userAccountBeanData observer; a null value throws here.
            dailyTaskBean.observe(this@WithdrawActivity) {
                totalRMB.value = actualWithdrawAmount(it.videoNumber, goldTotalNum.value!!)
                judgeWithdrawPercent(it.videoNumber)
            }
        }
        mMainViewModel.run {
            // Each account load chains into getDailyTask, so the balance and progress bar are
            // rebuilt every time the account is refreshed.
            userAccountBeanData.observe(this@WithdrawActivity) {
                Log.e("withDrawActivity", "userAccountBeanData111: $it")
                mViewModel.goldTotalNum.value = it.coin
                mViewModel.getDailyTask()


                // checkBind reads this flag when payModel is 1.
                isBindWx = it.bindWx
                EventBus.getDefault().post(RefreshUserEvent())
            }

            data.observe(this@WithdrawActivity) {

                // 看广告获得金币后 提现界面刷新
                if ((doneTaskType == "1115" || doneTaskType == "1014") && resources != null) {
                    watchAdNumber++
                    EventBus.getDefault().post(CoinMessageEvent(it.coin,it.coinRMB))
                    mViewModel.goldTotalNum.value = it.coin
                    // The first lambda plays another ad, which can chain further rewards up to
                    // watchAdMaxNumber; the trailing lambda only reloads the account so the
                    // balance updates.
                    showDoubleGetDialog(this@WithdrawActivity, this@WithdrawActivity, it.awardCoin, block = {
                        //看广告
                        showAdvert()
                    }) {
                        //不再看广告
                        mMainViewModel.getUserAccount()
                    }
                }
            }

            // Runs after getWeChatBind from onEvent. Reloading the account updates isBindWx, so a
            // retry of withdraw passes checkBind.
            wxData.observe(this@WithdrawActivity) {
                it?.run {
                    ToastUtils.showLong(getString(R.string.wx_bind_success))
                    SPUtils.getInstance().put("bind_wx", true)
                    mMainViewModel.getUserAccount()
                }
            }
            alipayData.observe(this@WithdrawActivity) {
                mMainViewModel.getUserAccount()
                ToastUtils.showShort(getString(R.string.alipay_bind_success))
            }
            errorMessageBean.observe(this@WithdrawActivity) {
                ToastUtils.showShort(it)
            }
        }

    }

    /**
     * Registers with EventBus so onEvent can receive WeChat login results; onDestroy unregisters.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The toolbar is pushed down by the status bar height plus 20 so it clears the immersive
        // status bar.
        var statusHeight = statusBarHeight + 20
        setTitleCardMarginTop(statusHeight, toolbar)
        // 替换 ActionBar
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        EventBus.getDefault().register(this)
        supportActionBar?.apply {
            title = ""
            setHomeAsUpIndicator(R.mipmap.icon_back_bg)
            setDisplayHomeAsUpEnabled(true)
        }

        // The order must match awardPool and productCodeList, since setDefaultWithdraw uses one
        // index for all of them.
        textViewList = arrayListOf<TextView>(
            tv_withdraw_zero_point_3,
            tv_withdraw_1,
            tv_withdraw_5,
            tv_withdraw_10,
            tv_withdraw_50,
            tv_withdraw_100,
            tv_withdraw_11
        )
        setDefaultWithdraw(0)
        // All limit rows start hidden until withdrawLimitBean arrives and setWithdrawLimitUI shows
        // the ones that apply.
        hideWithdrawUI()

        setClickListener()
        watchAdNumber = sp.getInt("watch_ad_number", 0)
        watchAdMaxNumber = sp.getInt("watch_ad_max_number", 0)

        //展示信息流广告
        showXNAd(fl_ad_container)

    }

    /**
     * 请求网络
     */
    override fun initData() {
        // Starts the load chain; the balance appears only after the account, then the daily task,
        // come back.
        mMainViewModel.getUserAccount()
        mViewModel.getWithdrawNumberOfLimit()
    }

    /**
     * The when has a branch for each Boolean value, so every call sets both the text color and the
     * background.
     */
    private fun setSelect(textView: TextView, isFocus: Boolean) {
        when {
            isFocus -> {
                textView.setTextColor(
                    ResourcesCompat.getColor(
                        textView.resources,
                        R.color.color_FF2532,
                        null
                    )
                )
                textView.background = ResourcesCompat.getDrawable(
                    textView.resources,
                    R.drawable.withdraw_num_bg_radius_10,
                    null
                )
            }
            !isFocus -> {
                textView.setTextColor(
                    ResourcesCompat.getColor(
                        textView.resources,
                        R.color.color_666666,
                        null
                    )
                )
                textView.background =
                    ResourcesCompat.getDrawable(
                        textView.resources,
                        R.drawable.withdraw_num_bg_grey_radius_10,
                        null
                    )
            }
        }
    }

    /**
     * Makes index the only selected tier and copies its amount and product code. For example index
     * 2 gives currentSelect 5f and currentSelectProductCode 2, and index 6 gives 0f and 99.
     */
    private fun setDefaultWithdraw(index: Int) {
        isSelect.forEachIndexed { i, b ->
            LogUtils.e("i: $i ,index:$index")
            isSelect[i] = (i == index)
            if (isSelect[i]) {
                currentSelect = awardPool[index]
                currentSelectProductCode = productCodeList[index]
            }
            setSelect(textViewList[i], isSelect[i])
        }
    }

    /**
     *  提现限制数据
     */
    private fun setWithdrawLimitUI(list: List<LimitNumbersBean>) {
        // Hiding first keeps rows for tiers missing from the list hidden; the cases match the
        // first four codes of productCodeList, and any other code is ignored.
        hideWithdrawUI()
        list.forEach { item ->
            when (item.code) {
                1 -> {
                    ll_limit_num_zero_point_3.visibility = View.VISIBLE
                    tv_limit_num_zero_point_3.text = item.count.toString()
                }
                9 -> {
                    ll_limit_num_1.visibility = View.VISIBLE
                    tv_limit_num_1.text = item.count.toString()
                }
                2 -> {
                    ll_limit_num_5.visibility = View.VISIBLE
                    tv_limit_num_5.text = item.count.toString()
                }
                10 -> {
                    ll_limit_num_10.visibility = View.VISIBLE
                    tv_limit_num_10.text = item.count.toString()
                }
            }
        }
        // The 50 and 100 rows are shown whatever the list contains.
        ll_limit_num_100.visibility = View.VISIBLE
        ll_limit_num_50.visibility = View.VISIBLE

        // The member tier shows only while this flag is set, and its label is the stored price of
        // the first product.
        if (sp.getBoolean("new_member_pay_back_show")) {
            ll_gear_3.visibility = View.VISIBLE
            tv_withdraw_11.text = sp.getString("new_member_has_buy_first_product_price")
        } else {
            ll_gear_3.visibility = View.GONE
        }
    }

    /**
     * ll_gear_3 is not touched here; setWithdrawLimitUI and the doCash observer decide its
     * visibility.
     */
    private fun hideWithdrawUI() {
        ll_limit_num_zero_point_3.visibility = View.GONE
        ll_limit_num_1.visibility = View.GONE
        ll_limit_num_5.visibility = View.GONE
        ll_limit_num_10.visibility = View.GONE
        ll_limit_num_50.visibility = View.GONE
        ll_limit_num_100.visibility = View.GONE
    }

    /**
     * Each tier button clears isMemberCash except tv_withdraw_11, which sets it, so the flag
     * always follows the last tapped tier.
     */
    private fun setClickListener() {
        tv_withdraw_zero_point_3.click {
            isMemberCash = false
            setDefaultWithdraw(0)
        }
        tv_withdraw_1.click {
            isMemberCash = false
            setDefaultWithdraw(1)
        }
        tv_withdraw_5.click {
            isMemberCash = false
            setDefaultWithdraw(2)
        }
        tv_withdraw_10.click {
            isMemberCash = false
            setDefaultWithdraw(3)
        }
        tv_withdraw_50.click {
            isMemberCash = false
            setDefaultWithdraw(4)
        }
        tv_withdraw_100.click {
            isMemberCash = false
            setDefaultWithdraw(5)
        }
        tv_withdraw_11.click {
            isMemberCash = true
            setDefaultWithdraw(6)
        }
        btn_withdraw.click {
            // Ignores rapid repeat taps so one press does not send two cash requests.
            if (ClickUtil.isFastClick()) return@click
            MobclickAgent.onEvent(this@WithdrawActivity, "earnonline-Withdrawal-play2")
            Analytics.view_click("get_page", "newcomer_click", "")
            // The member path sends the product code stored in SPUtils instead of 99, adds
            // userAccountType CASH, and skips the balance and binding checks of withDrawMoney.
            if (isMemberCash) {
                val reqParams = hashMapOf<String, Any>()
                reqParams["fingerprint"] = JPSky.getFingerprint()
                reqParams["productCode"] = sp.getString("new_member_pay_back_productCode")
                reqParams["adxId"] = JPSky.getAdXId()
                reqParams["platform"] = JPConfig.getPlatform()
                reqParams["fid"] = JPSky.getRegisterId()
                reqParams["channel"] = JPSky.getCnl()
                reqParams["userAccountType"] = "CASH"
                mViewModel.doCash(reqParams)
            } else {
                withDrawMoney()
            }
        }

        cstl_withdraw_history.click {
            Analytics.view_click("get_page", "records_click", "")
            ActivityUtils.startActivity(Intent(this@WithdrawActivity, WithDrawRecordsActivity::class.java))
        }
    }

    /**
     * Compares the shown balance with the chosen tier. With a balance of "0.50", the 1f tier opens
     * the fail dialog offering an ad, while the 0.3f tier goes on to checkBind and then doCash.
     */
    private fun withDrawMoney() {
        // totalRMB holds the string built by actualWithdrawAmount, so this throws if the daily
        // task has not loaded yet.
        val money = mViewModel.totalRMB.value!!.toFloat()
        Log.e("withDrawActivity", "$money-----$currentSelect")
        if (money < currentSelect) {
            showBalanceFailDialog(
                alertTitleSpan(this, "提现", "金额不足", "，观看广告赚钱吧"),
                resources.getDrawable(R.mipmap.ic_dialog_no_money),
                getString(R.string.go_make_money), false
            )
        } else {
            try {
                // A false result means a binding dialog was already shown, so no request is sent.
                val res = checkBind()
                if (res) {
                    val reqParams = hashMapOf<String, Any>()
                    reqParams["fingerprint"] = JPSky.getFingerprint()
                    reqParams["productCode"] = currentSelectProductCode
                    reqParams["adxId"] = JPSky.getAdXId()
                    reqParams["platform"] = JPConfig.getPlatform()
                    reqParams["fid"] = JPSky.getRegisterId()
                    reqParams["channel"] = JPSky.getCnl()
                    mViewModel.doCash(reqParams)
                }
            } catch (e: Exception) {
            }
        }
    }

    // payModel：1 微信，2 支付宝
    private fun checkBind(): Boolean {
        // Returns true only when the account is bound for the chosen payment mode; any payModel
        // other than 1 or 2 passes without a check.
        if (MmkvUtil.getInt("payModel") == 2) {
            if (mMainViewModel.userAccountBeanData.value?.isBindZfb!!) {
                return true
            } else {
                if (resources != null) {
                    showAuthorizationDialog(
                        alertTitleSpan(this, "为了账户安全，需要先", "绑定支付宝", ""),
                        ResourcesCompat.getDrawable(resources, R.mipmap.ic_dialog_wx_bind, null)!!,
                        2
                    )
                }
                return false
            }
        } else if (MmkvUtil.getInt("payModel") == 1) {
            if (!isBindWx) {
                if (resources != null) {
                    showAuthorizationDialog(
                        alertTitleSpan(this, "为了账户安全，需要先", "绑定微信", ""),
                        ResourcesCompat.getDrawable(resources, R.mipmap.ic_dialog_wx_bind, null)!!,
                        1
                    )
                }
                return false
            } else {
                return true
            }
        } else
            return true
    }

    /**
     * Opens the insufficient-balance dialog; its button closes the dialog and plays a rewarded ad
     * so the user can earn coins.
     */
    private fun showBalanceFailDialog(
        title: SpannableStringBuilder,
        drawable: Drawable,
        btnText: String,
        isShowlottieLight: Boolean
    ) {
        mAlertChoiceDialog = ImageAlertDialog.Builder(this, this)
            .setTitle(title)
            .setImageHead(drawable)
            .setShowlottie_light(isShowlottieLight)
            .setKnowButton(btnText) {
                if (!ClickUtil.isFastClick()) {
                    mAlertChoiceDialog?.dismiss()
                    showAdvert()
                }
            }
            .setCloseBtnVisible(true)
            .create()
        mAlertChoiceDialog?.setCanceledOnTouchOutside(false)
        // The isFinishing check avoids showing a dialog on an activity that is closing, and
        // isShowing avoids opening a second one.
        if (!isFinishing && !mAlertChoiceDialog!!.isShowing) {
            mAlertChoiceDialog!!.show()
        }
    }


    /**
     * Plays a rewarded ad. On reward it either asks MainViewModel for the coin award, answered in
     * the data observer, or reports that today's video quota is used up.
     */
    fun showAdvert() {
        showAdvertisement(this@WithdrawActivity, false, {

        }, object : JPResultCallBack() {
            override fun onReward(adKey: String, adInfo: JPATAdInfo?) {
                super.onReward(adKey, adInfo)
                if (watchAdNumber < watchAdMaxNumber) {
                    val paramsMap: HashMap<String, Any> = HashMap()
                    // A getDoubleCount of zero picks 1014, otherwise 1115. Storing the code in
                    // doneTaskType lets the data observer tell this reply from other updates.
                    if (getDoubleCount() == 0) {
                        paramsMap["rewardType"] = "1014"
                        mMainViewModel.doneTaskType = "1014"
                    } else {
                        paramsMap["rewardType"] = "1115"
                        mMainViewModel.doneTaskType = "1115"
                    }
                    paramsMap["checkApp"] = 1
                    // A missing adInfo sends an ecpm of 0.0.
                    paramsMap["ecpm"] = adInfo?.ecpm ?: 0.0
                    mMainViewModel.getHomeAlert(paramsMap)
                } else {
                    showBalanceErrorDialog(
                        getString(R.string.so_sorry),
                        getString(R.string.video_task_finish),
                        getString(R.string.ok)
                    )
                }
            }
        })
    }

    /**
     * The success dialog has no close button, so the user leaves it only through its button.
     */
    private fun showSuccessDialog(title: SpannableStringBuilder, drawable: Drawable, btnText: String) {
        mAlertChoiceDialog = ImageAlertDialog.Builder(this, this)
            .setTitle(title)
            .setImageHead(drawable)
            .setKnowButton(btnText) {
                // The dialog closes even on a rapid tap; only the showXV call is skipped by the
                // fast-click check.
                mAlertChoiceDialog?.dismiss()
                if (!ClickUtil.isFastClick()) {
                    showXV()
                }
            }
            .setCloseBtnVisible(false)
            .create()
        mAlertChoiceDialog?.setCanceledOnTouchOutside(false)
        if (!mAlertChoiceDialog!!.isShowing) {
            mAlertChoiceDialog!!.show()
        }
    }

    /**
     * A plain message dialog whose only action is to close itself; it is used for request errors
     * and for the used-up video quota.
     */
    private fun showBalanceErrorDialog(title: String, msg: String, knowText: String) {
        mAlertErrorChoiceDialog = AlertChoiceDialog.Builder(this, this)
            .setTitle(title)
            .setMessage(msg, Gravity.CENTER)
            .setKnowButton(knowText) {
                mAlertErrorChoiceDialog?.dismiss()
            }
            .setCloseBtnVisible(false)
            .create()
        mAlertErrorChoiceDialog?.setCanceledOnTouchOutside(false)
        if (!isFinishing && !mAlertErrorChoiceDialog!!.isShowing) {
            mAlertErrorChoiceDialog!!.show()
        }
    }

    /**
     * The button closes both image dialogs, and only payModel 1 starts bindWx; for payModel 2 the
     * dialog just closes.
     */
    private fun showAuthorizationDialog(title: SpannableStringBuilder, drawable: Drawable, payModel: Int) {
        mBindWxAlertDialog = ImageAlertDialog.Builder(this, this)
            .setTitle(title)
            .setImageHead(drawable)
            .setShowlottie_light(false)
            .setKnowButton(resources.getString(R.string.go_bind)) {
                mAlertChoiceDialog?.dismiss()
                if (payModel == 1) {
                    bindWx()
                }
                mBindWxAlertDialog?.dismiss()
            }
            .setCloseBtnVisible(true).create()
        mBindWxAlertDialog?.setCanceledOnTouchOutside(false)
        if (!mBindWxAlertDialog!!.isShowing) {
            mBindWxAlertDialog!!.show()
        }
    }

    /**
     * Created on first use by bindWx and reused after that.
     */
    var api: IWXAPI? = null

    fun bindWx() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "WX_APP_ID", true)
        }
        // The flag is set before the install check, so it stays set when the WeChat client is
        // missing.
        isBind = true
        val isWXAppInstalledAndSupported = api!!.isWXAppInstalled
        if (!isWXAppInstalledAndSupported) {
            Toast.makeText(this, getString(R.string.no_wx_client), Toast.LENGTH_SHORT).show()
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The scope and state go out with the auth request; this screen reads the result only
            // through the MessageEvent handled in onEvent.
            req.state = "wx_login_step"
            api!!.sendReq(req)
        }
    }

    /**
     * Shows a message dialog with no dismiss listener.
     */
    private fun showAlert(ctx: Context, info: String) {
        showAlert(ctx, info, null)
    }

    /**
     * Shows a system AlertDialog with one confirm button that closes it; onDismiss, if given, runs
     * after that.
     */
    private fun showAlert(ctx: Context, info: String, onDismiss: DialogInterface.OnDismissListener?) {
        AlertDialog.Builder(ctx)
            .setMessage(info).setPositiveButton("确定", null)
            .setOnDismissListener(onDismiss)
            .show()
    }

    /**
     * Returns "null" for a null bundle, an empty string for an empty one, and otherwise one
     * key=>value line per entry.
     */
    private fun bundleToString(bundle: Bundle?): String {
        if (bundle == null) {
            return "null"
        }
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            sb.append(key).append("=>").append(bundle[key]).append("\n")
        }
        return sb.toString()
    }


    /**
     * Runs on the main thread. A success event is used only when isBind is set, and clearing
     * isBind first makes a repeated event do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        LogUtils.e("EVENT_WX_LOGIN_SUCCESS1")
        if (messageEvent.event == "event_wx_login_success") {
            if (!isBind) return
            isBind = false
            ToastUtils.showShort(getString(R.string.wx_bind_success))
            weChatCode = messageEvent.code
            val paramsMap: MutableMap<String, Any> = LinkedHashMap<String, Any>()
            // The device id is sent as wxUnionid, and a null code is sent as an empty string.
            paramsMap["wxUnionid"] = "" + DeviceUtils.getUniqueDeviceId()
            paramsMap["code"] = messageEvent.code ?: ""
            mMainViewModel.getWeChatBind(paramsMap)
        } else if (messageEvent.event == "event_wx_login_fail") {
        }
    }

    /**
     * 触发 事件
     */
    override fun onDestroy() {
        // The WithdrawFinishEvent goes out before unregistering, and this activity does not
        // subscribe to that type itself.
        super.onDestroy()
        mAlertErrorChoiceDialog = null
        EventBus.getDefault().post(WithdrawFinishEvent())
        EventBus.getDefault().unregister(this)
    }

    private fun setWithdrawViewProgress(progress: Float) {
        // Progress is a fraction from 0 to 1 of the full bar, as built by judgeWithdrawPercent.
        withdraw_process_animation.setProgress(progress)
    }

    /**
     * 根据看广告的次数更新提现进度
     * videoNumber 看广告的次数
     */
    private fun judgeWithdrawPercent(videoNumber: Int) {
        // Splits the bar into three equal thirds for 0–499, 500–799 and 800–1499 videos, and
        // lights the 10, 50 and 100 nodes as each band is reached. For example 650 gives (150 /
        // 300) × 0.3333 + 0.3333 ≈ 0.5.
        Log.e("wey", "videoNumber: $videoNumber")
        val progress: Float
        if (videoNumber in 0..499) {
            progress = (videoNumber / 500f * 0.3333).toFloat()
        } else if (videoNumber in 500..799) {
            progress = ((videoNumber - 500) / 300f * 0.3333 + 0.3333).toFloat()
            with(withdraw_process_animation) {
                setTextStyle(tv_withdraw_percent_1, false)
                setTextStyle(tv_withdraw_percent_10, true)
                setImageViewStyle(iv_node_percent_10, true)
            }
        } else if (videoNumber in 800..1499) {
            progress = ((videoNumber - 800) / 700f * 0.3333 + 0.6666).toFloat()
            with(withdraw_process_animation) {
                setTextStyle(tv_withdraw_percent_1, false)
                setTextStyle(tv_withdraw_percent_10, false)
                setTextStyle(tv_withdraw_percent_50, true)
                setImageViewStyle(iv_node_percent_10, true)
                setImageViewStyle(iv_node_percent_50, true)
            }
        } else {
            progress = 1f
            with(withdraw_process_animation) {
                setTextStyle(tv_withdraw_percent_1, false)
                setTextStyle(tv_withdraw_percent_10, false)
                setTextStyle(tv_withdraw_percent_50, false)
                setTextStyle(tv_withdraw_percent_100, true)
                setImageViewStyle(iv_node_percent_10, true)
                setImageViewStyle(iv_node_percent_50, true)
                setImageViewStyle(iv_node_percent_100, true)
            }
        }
        setWithdrawViewProgress(progress)
    }

    /**
     * 计算实际提现金额
     */
    private fun actualWithdrawAmount(videoNumber: Int, goldNumber: Int): String {
        // Converts coins to yuan at a rate set by the video count. For example 5000 coins at 600
        // videos gives 5000 / 1000 = 5.0, which twoDecimal formats for display.
        val actualWithdrawAmount: Float
        if (videoNumber in 0..499) {
            actualWithdrawAmount = goldNumber / 10000f
        } else if (videoNumber in 500..799) {
            actualWithdrawAmount = goldNumber / 1000f
        } else if (videoNumber in 800..1499) {
            actualWithdrawAmount = goldNumber / 200f
        } else if (videoNumber in 1500..1999) {
            actualWithdrawAmount = goldNumber / 100f
        } else {
            // 2000 videos or more, and negative counts, use the same rate as 1500–1999.
            actualWithdrawAmount = goldNumber / 100f
        }
        return actualWithdrawAmount.twoDecimal()
    }


}
