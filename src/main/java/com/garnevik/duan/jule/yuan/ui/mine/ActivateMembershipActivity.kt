/*
 * Loads membership products from MainViewModel, shows them in a horizontal list and lets the user
 * pick a product and a payment method before asking the server for payment data. startObserve
 * turns each LiveData result into UI or payment actions. A product list preselects its first item
 * and sets up either the recurring (cycle) layout or the single-payment layout. A payment message
 * opens Alipay or WeChat, and errors show a toast. The item click handler and the observer share
 * the fields productId, isCyclePay, isSelectAlipay and vipDays, and both call initPayType. A
 * payment request is sent only once isChecked consent is set. EventBus delivers payment results
 * while the activity is registered, between initView and onDestroy.
 */
package com.garnevik.duan.jule.yuan.ui.mine

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.gxjh.weather.meteorological.expert.ext.aliayPay
import com.gxjh.weather.meteorological.expert.ext.alipayScheme
import com.gxjh.weather.meteorological.expert.ext.getSp
import com.gxjh.weather.meteorological.expert.ext.getVipPayDays
import com.gxjh.weather.meteorological.expert.ext.showVipDialog
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.ActivateMemberShipProductAdapter
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.bean.CreateOrderBean
import com.garnevik.duan.jule.yuan.bean.PayCancelEvent
import com.garnevik.duan.jule.yuan.bean.PaySuccessEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.PayMessage
import com.garnevik.duan.jule.yuan.bean.hgBean.PayProductBean
import com.garnevik.duan.jule.yuan.bean.hgBean.PayProductList
import com.garnevik.duan.jule.yuan.bean.video.RefreshVipEvent
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.ui.web.WmWebHelper
import com.garnevik.duan.jule.yuan.util.GsonUtils
import com.garnevik.duan.jule.yuan.util.ResUtils
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.widget.AgreementPayDialog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ActivateMembershipActivity : BaseVMActivity<MainViewModel>() {
    override fun initVM(): MainViewModel =
        getViewModel(MainViewModel::class)

    /**
     * Created in initView. The observer reaches it through ?. so it skips the call if the adapter
     * does not exist yet.
     */
    private var productAdapter: ActivateMemberShipProductAdapter? = null
    /**
     * Consent flag for the member agreement. It gates both pay buttons, cbPayMethod toggles it,
     * and the agreement dialog's onAgree sets it to true.
     */
    var isChecked = false;
    /**
     * Id of the selected product, sent as productId by getPayMessage. It stays empty until a
     * non-empty list arrives or an item is tapped.
     */
    private var productId = ""
    /**
     * Copied from the selected product's itemRule.cyclePay. It picks which pay button is visible,
     * whether the WeChat row shows, and whether alipayScheme or aliayPay is used.
     */
    private var isCyclePay:Boolean = false;
    /**
     * Holds the most recently emitted list object.
     */
    private var payProductList: PayProductList? = null

    override fun startObserve() {
        mViewModel.payProductData.observe(this) {
            Log.e("wey", "done Task : result = " + it.productList)

            // A null or empty list returns early, so nothing is selected and productId keeps its
            // previous value.
            if (it.productList.isNullOrEmpty()) return@observe
            // Preselects the first product with the same steps the click handler uses, so the
            // screen matches what tapping that item would show.
            val data = it.productList[0]
            data.isSelect = true
            productId = data.id
            isCyclePay = data.itemRule.cyclePay
            if(isCyclePay){
                //开通周期是按季度显示金额
                findViewById<RelativeLayout>(R.id.rl_btn_cycle_pay).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rl_btn_pay).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_pay_desp).text = payDesp

                // The price under ll_pay_back appears only when isShowPayBack finds its stored
                // flag set.
                isShowPayBack((it.productList[0] as PayProductBean).showPrice)
                findViewById<TextView>(R.id.tv_price_unit).text = "元/分均"

            }else{
                findViewById<RelativeLayout>(R.id.rl_btn_cycle_pay).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rl_btn_pay).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_pay_desp).text = ""
                findViewById<TextView>(R.id.tv_price_unit).text = "元"
                findViewById<LinearLayout>(R.id.ll_pay_back).setVisibility(View.GONE)
            }
            // Must run after isCyclePay is assigned, because initPayType reads it to hide WeChat
            // and to choose the vipDays suffix.
            initPayType(data.itemRule.vipDays)
            findViewById<TextView>(R.id.tv_pay_price).text = (it.productList[0] as PayProductBean).showPrice
            getSp().getBoolean("new_member_is_buy_pay_back")
            payProductList = it
            productAdapter?.addData(it.productList)
        }
        mViewModel.payMessageData.observe(this) {
            // The branch is decided when the result arrives, using the current isSelectAlipay. A
            // recurring Alipay order goes through alipayScheme with the raw payData string. A
            // single order goes through aliayPay together with the vipDays suffix.
            if (isSelectAlipay) {
                if(isCyclePay){
                    alipayScheme(this,it.payData.toString())
                }else{
                    aliayPay(this, it.payData.toString(),vipDays)
                }
            } else {
                payWithNativeWeiChatPay(it)
            }
            // The progress dialog that the pay buttons opened is closed here and in both error
            // observers, so every outcome of getPayMessage ends it.
            dismissProgressDialog()
        }
        mViewModel.errorMessageBean.observe(this) {
            ToastUtils.showShort(it)
            dismissProgressDialog()
        }
        mViewModel.payErrorMessageBean.observe(this) {
            ToastUtils.showShort(it)
            dismissProgressDialog()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.darkMode(this, false)
        EventBus.getDefault().register(this)
        val layoutManager = LinearLayoutManager(this)
        // Products are laid out side by side, one row scrolling horizontally.
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.recy_pay_product).layoutManager = layoutManager
        productAdapter = ActivateMemberShipProductAdapter(this, mutableListOf())
        findViewById<RecyclerView>(R.id.recy_pay_product).adapter = productAdapter
        // Clears every item's isSelect, marks the tapped item, and repeats the cycle or single UI
        // setup. notifyDataSetChanged then redraws all rows, since the previously selected row
        // could be anywhere in the list.
        productAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->

            setDefaultData(baseQuickAdapter.data as MutableList<PayProductBean>)
            val data = baseQuickAdapter.data[i] as PayProductBean
            data.isSelect = true
            productId = (baseQuickAdapter.data[i] as PayProductBean).id
            isCyclePay = (baseQuickAdapter.data[i] as PayProductBean).itemRule.cyclePay
            if(isCyclePay){
                findViewById<TextView>(R.id.tv_pay_desp).text = payDesp
                //开通周期是按季度显示金额
                isShowPayBack((baseQuickAdapter.data[i] as PayProductBean).showPrice);
                findViewById<TextView>(R.id.tv_price_unit).text = "元/分均"
                findViewById<RelativeLayout>(R.id.rl_btn_cycle_pay).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rl_btn_pay).setVisibility(View.GONE)
            }else{
                findViewById<RelativeLayout>(R.id.rl_btn_cycle_pay).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rl_btn_pay).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_pay_desp).text = ""
                findViewById<LinearLayout>(R.id.ll_pay_back).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_price_unit).text = "元"
            }
            val data_item = baseQuickAdapter.data[i] as PayProductBean

            // Switching products always resets the payment method to Alipay inside initPayType.
            initPayType(data_item.itemRule.vipDays)

            findViewById<TextView>(R.id.tv_pay_price).text =
                (baseQuickAdapter.data[i] as PayProductBean).showPrice
            // A full refresh is used because two rows changed state: the old selection and the new
            // one.
            productAdapter?.notifyDataSetChanged()
        }
        // Records that the member page was shown.
        Analytics.page_show("member_page")
        // Paints the initial Alipay selection, because isSelectAlipay starts as true.
        setSelectAlipay()
        initClickListener()
    }

    //给默认支付方式赋初始值
    var isSelectAlipay = true
    /**
     * Suffix handed to aliayPay. For example, a 30-day product gives "_month" and any cycle
     * product gives "_new" whatever its days. A day count not listed, such as 60, leaves the
     * previous suffix unchanged.
     */
    private var vipDays = ""
    /**
     * Hides the WeChat row for cycle products, so recurring payment can only be chosen with
     * Alipay. It then resets the selection and derives vipDays.
     */
    fun initPayType(vip_day:Int){
        if(isCyclePay){
            findViewById<RelativeLayout>(R.id.rl_select_wx_pay).setVisibility(View.GONE)
        }else{
            findViewById<RelativeLayout>(R.id.rl_select_wx_pay).setVisibility(View.VISIBLE)
        }
        //每次切换套餐都设置支付方式
        isSelectAlipay = true
        setSelectAlipay()

        if(isCyclePay){
            vipDays = "_new"
        }else if(vip_day == 7){
            vipDays = "_week"
        }else if(vip_day == 30){
            vipDays = "_month"
        }else if(vip_day == 90){
            vipDays = "_season"
        }else if(vip_day == 180){
            vipDays = "_half"
        }else if(vip_day == 365){
            vipDays = "_year"
        }
    }



    //设置支付方式单个默认状态的逻辑
    fun setSelectAlipay(){
        // Exactly one of the two radio icons shows as selected, following isSelectAlipay.
        if(isSelectAlipay){
            findViewById<ImageView>(R.id.ic_select_alipay).setImageResource(R.mipmap.ic_member_pay_select)
            findViewById<ImageView>(R.id.ic_select_wx).setImageResource(R.mipmap.ic_radio_unselect)
        }
        else{
            findViewById<ImageView>(R.id.ic_select_wx).setImageResource(R.mipmap.ic_member_pay_select)
            findViewById<ImageView>(R.id.ic_select_alipay).setImageResource(R.mipmap.ic_radio_unselect)
        }
    }

    /**
     * Clears all flags before the caller marks the tapped item, which keeps a single selection in
     * the list.
     */
    private fun setDefaultData(dataList: MutableList<PayProductBean>) {
        dataList.forEach {
            it.isSelect = false
        }
    }

    /**
     * Shows ll_pay_back with the given price only when the stored boolean
     * "new_member_is_buy_pay_back" is true; otherwise it hides the block.
     */
    fun isShowPayBack(price:String){
        if(getSp().getBoolean("new_member_is_buy_pay_back")){

            findViewById<LinearLayout>(R.id.ll_pay_back).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_washback_price).text = price
        }else{
            findViewById<LinearLayout>(R.id.ll_pay_back).setVisibility(View.GONE)
        }
    }
    /**
     * Built once when the activity object is constructed, from the stored price string and a
     * resource string. Later changes to the stored price are not reflected until a new activity is
     * created.
     */
    private val payDesp = "按每季度" + getSp().getString("new_member_has_buy_product_price") + ResUtils.getString(com.garnevik.duan.jule.yuan.R.string.pay_detail_desp);

    private fun initClickListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //开通协议
        initTextProtocol(this,findViewById(R.id.tv_member_protocol))

        //支付方式点击
        findViewById<RelativeLayout>(R.id.rl_select_pay).setOnClickListener {

            isSelectAlipay = true
            setSelectAlipay()
        }

        //支付方式点击
        findViewById<RelativeLayout>(R.id.rl_select_wx_pay).setOnClickListener {

            isSelectAlipay = false
            setSelectAlipay()
        }
        //单次支付支付
        findViewById<RelativeLayout>(R.id.rl_btn_pay).setOnClickListener {
            // Consent already given, so the request is sent at once.
            if(isChecked){
                showProgressDialog(R.string.alipay_loading)
                getPayMessage()
            }else{
                // Without consent, the dialog decides. onDelay does nothing, so no request is
                // sent. onAgree records consent, updates the checkbox icon, shows progress and
                // requests payment data after 1000 ms.
                AgreementPayDialog.showAgreementDialog(this@ActivateMembershipActivity, object : AgreementPayDialog.AgreementCallBack {
                    override fun onDelay() {

                    }

                    override fun onAgree() {
                        isChecked = true;
                        findViewById<ImageView>(R.id.cbPayMethod).setImageResource(R.mipmap.ic_radio_selected_white)
                        showProgressDialog(R.string.alipay_loading)
                        // A no-argument Handler binds to the current thread's Looper, which is the
                        // main thread inside this click listener.
                        val handler = Handler()
                        handler.postDelayed(Runnable { // This method will be executed once the timer is over
                            getPayMessage()
                        }, 1000)
                    }
                })
            }
        }

        //周期自动续费支付
        findViewById<RelativeLayout>(R.id.rl_btn_cycle_pay).setOnClickListener {
            if(isChecked){
                showProgressDialog(R.string.alipay_loading)
                getPayMessage()
            }else{
                AgreementPayDialog.showAgreementDialog(this@ActivateMembershipActivity, object : AgreementPayDialog.AgreementCallBack {
                    override fun onDelay() {

                    }

                    override fun onAgree() {
                        isChecked = true;
                        findViewById<ImageView>(R.id.cbPayMethod).setImageResource(R.mipmap.ic_radio_selected_white)
                        showProgressDialog(R.string.alipay_loading)
                        val handler = Handler()
                        handler.postDelayed(Runnable { // This method will be executed once the timer is over
                            getPayMessage()
                        }, 1000)
                    }
                })
            }
        }



        //开通协议选择按钮
        findViewById<ImageView>(R.id.cbPayMethod).setOnClickListener {
            // Flips consent and keeps the checkbox icon in step with the flag.
            isChecked = !isChecked;
            if (isChecked){
                findViewById<ImageView>(R.id.cbPayMethod).setImageResource(R.mipmap.ic_radio_selected_white)
            }else{
                findViewById<ImageView>(R.id.cbPayMethod).setImageResource(R.mipmap.ic_radio_unselect)
            }
        }
    }

    /**
     * payType is "2" for Alipay and "1" for WeChat. The reply arrives through payMessageData,
     * errorMessageBean or payErrorMessageBean, which startObserve handles.
     */
    fun getPayMessage(){
        val map = mutableMapOf<String, Any>()
        map["productId"] = productId
        map["payType"] = if (isSelectAlipay) "2" else "1"
        mViewModel.getPayMessage(map)
    }

    override fun initData() {
        // Starts the product list request; startObserve handles the result.
        mViewModel.getPayProductList()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_activate_membership
    }

    /**
     * The view is required despite its null default, because the !! throws when it is null. The
     * link text is blue-free and underline-free only through the span's updateDrawState.
     */
    fun initTextProtocol(context:Context,textView: TextView? = null) {
        SpanUtils.with(textView!!).append("开通前请阅读")
            .append("《会员服务协议》")
            .setForegroundColor(context.getColor(R.color.color_f54191))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WmWebHelper.showWeb(
                        context,
                        "https://protocol.example/member-service-agreement.html",
                        "会员服务协议"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Leave out the default link colour and underline
                }
            })
            .append("（含自动续费条款）")
            .create();
    }

    /**
     * Parses payData JSON into CreateOrderBean, registers the returned appid and sends a PayReq
     * built from the bean's fields. If WeChat is not installed, it shows a toast and sends
     * nothing, but the JSON is parsed before that check.
     */
    private fun payWithNativeWeiChatPay(payMessage: PayMessage) {
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        val bean = GsonUtils.fromJson(payMessage.payData.toString(), CreateOrderBean::class.java)
        if (msgApi.isWXAppInstalled) {
            msgApi.registerApp(bean.appid)
            val request = PayReq()
            request.appId = bean.appid  //微信开放平台审核通过的应用APPID
            request.partnerId = bean.partnerid  //商户注册号ID等信息
            request.prepayId = bean.prepayid  //预支付交易会话ID
            request.nonceStr = bean.noncestr //随机字符串
            request.timeStamp = bean.timestamp //时间戳
            request.sign = bean.sign
            // A fixed package value is used instead of one taken from the bean.
            request.packageValue = "Sign=WXPay"
            msgApi.sendReq(request)
        } else {
            ToastUtils.showShort("您还未安装微信客户端!")
            return
        }
    }

    /**
     * Runs on the main thread. It posts RefreshVipEvent so other subscribers can refresh
     * membership state, shows the VIP dialog and logs success with the pay-days value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PaySuccessEvent) {
        EventBus.getDefault().post(RefreshVipEvent())
        showVipDialog(this)
        Analytics.view_click("member_page", "pay_success_click", getVipPayDays())
    }

    /**
     * Shows a toast mapped from the event's string code and logs the failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayCancelEvent) {
        val payEventCode = event.code;
        ToastUtils.showShort(getFailMessage(payEventCode))
        Analytics.view_click("member_page", "pay_fail_click", getVipPayDays())
    }

    /**
     * Maps numeric WeChat result codes to messages; for example, "-2" gives pay_cancel and "-1"
     * falls to wx_pay_unknown. Parsing a non-numeric code throws inside the try.
     */
    private fun getFailMessage(payEventCode: String): String {
        return try {
            when (Integer.parseInt(payEventCode)) {
                -5 -> ResUtils.getString(R.string.wx_pay_unsupport)
                -4 -> ResUtils.getString(R.string.wx_pay_deny)
                -3 -> ResUtils.getString(R.string.wx_pay_fail)
                -2 -> ResUtils.getString(R.string.pay_cancel)
                else -> ResUtils.getString(R.string.wx_pay_unknown)
            }
        } catch (e: Exception) {
            ResUtils.getString(R.string.wx_pay_unknown)
            ""
        }
    }

    /**
     * Matches the register call in initView, so no events are delivered to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
