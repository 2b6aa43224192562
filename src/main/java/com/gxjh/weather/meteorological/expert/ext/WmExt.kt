package com.gxjh.weather.meteorological.expert.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.PayCancelEvent
import com.garnevik.duan.jule.yuan.bean.PaySuccessEvent
import com.garnevik.duan.jule.yuan.ext.HgConstant
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.ui.splash.AgreementDialog
import com.garnevik.duan.jule.yuan.util.BigDecimalUtils
import com.garnevik.duan.jule.yuan.util.showXNAd
import com.garnevik.duan.jule.yuan.widget.MemberVipDialog
import com.seldemex.luck.ads.LuckSource
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.data.JPDetailHelper
import com.solrato.base.mode.JPBean
import com.solrato.base.mode.LuckTypeId
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale

/** The default SPUtils store; `getSp()` is the same store for Kotlin and Java callers. */
@get:JvmName("spStore")
val sp: SPUtils
    get() = SPUtils.getInstance()

fun getSp(): SPUtils = SPUtils.getInstance()

/** VIP flag as MainViewModel.getUserAccount stores it from the server's account data. */
fun userIsVip(): Boolean = getSp().getBoolean(WmConstans.IS_VIP, false)

fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }

fun click(view: View, block: () -> Unit) = view.setOnClickListener { block() }

/** Runs [block] at most once per [duration] ms. */
fun <T : View> T.singleClickListener(duration: Long = 1000L, block: (T) -> Unit) {
    var last = -duration
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= duration) {
            last = now
            block(this)
        }
    }
}

fun setControlShow(show: Boolean, view: View) {
    view.visibility = if (show) View.VISIBLE else View.GONE
}

@JvmName("setControlShowOn")
fun Boolean.setControlShow(view: View) = setControlShow(this, view)

fun String.stringFormat(vararg args: Any?): String = String.format(this, *args)

@JvmName("stringFormatOf")
fun stringFormat(format: String, vararg args: Any?): String = String.format(format, *args)

/** Coins to yuan at 10000 coins a yuan (WithdrawActivity's base rate), two decimals at most. */
fun getMoneyDouble(coin: Number): String = BigDecimalUtils.round(coin.toDouble() / 10000, 2).toString()

@JvmName("moneyDoubleOf")
fun Number.getMoneyDouble(): String = getMoneyDouble(this)

fun Float.twoDecimal(): String = BigDecimal(toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()

/** Millis to a "mm:ss" countdown. */
fun Long.formatTime(): String {
    val seconds = this / 1000
    return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
}

/** A server "yyyy-MM-dd HH:mm:ss" time to its date; other text stays as it is. */
fun String.formatTime(): String = try {
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(this)!!)
} catch (e: Exception) {
    this
}

/** Millis left of the box cooldown that started at [serverTime] (0 = the box can be opened). */
fun leftCountTime(serverTime: Long): Long =
    (serverTime + HgConstant.BOX_COUNT_TIME - System.currentTimeMillis()).coerceAtLeast(0L)

/** Shows an interstitial when ads are on, then runs [block]. */
fun Activity.showXV(block: () -> Unit = {}) {
    if (JPSky.getYIsShow()) {
        val bean = JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.let { JPBean(LuckTypeId.INSERT, it.luckId) }
        LuckSource.Builder(this, bean).setYResultCallBack(JPResultCallBack()).builder().load()
    }
    block()
}

fun showXV(activity: Activity) = activity.showXV()

private const val IDLE_AD_DELAY = 30_000L
private var idleTimer: Pair<Handler, Runnable>? = null

/** (Re)starts the global idle timer: after [IDLE_AD_DELAY] ms untouched, [activity] shows an interstitial. */
fun setTimeTask(activity: Activity) {
    canelTimer()
    val ref = WeakReference(activity)
    val task = Runnable {
        idleTimer = null
        ref.get()?.takeUnless { it.isFinishing }?.let { showXV(it) }
    }
    idleTimer = Handler(Looper.getMainLooper()).apply { postDelayed(task, IDLE_AD_DELAY) } to task
}

fun canelTimer() {
    idleTimer?.let { (handler, task) -> handler.removeCallbacks(task) }
    idleTimer = null
}

private var vipPayDays = ""

/** The vipDays suffix of the last [aliayPay]. */
fun getVipPayDays(): String = vipPayDays

/** Pays [orderInfo] with Alipay on a worker thread and hands its resultStatus to [onResult] on the main thread. */
private fun payByAlipay(activity: Activity, orderInfo: String, onResult: (String) -> Unit) {
    Thread {
        val status = PayTask(activity).payV2(orderInfo, true)["resultStatus"] ?: ""
        Handler(Looper.getMainLooper()).post { onResult(status) }
    }.start()
}

/** PayCancelEvent readers know the WeChat codes: Alipay's user cancel (6001) is -2 there. */
private fun payCancelCode(status: String) = if (status == "6001") "-2" else status

/** Membership (auto-renew) pay; a paid order comes back through the app's return link (MainActivity.payBack). */
fun alipayScheme(activity: Activity, url: String) = payByAlipay(activity, url) { status ->
    if (status == "9000") {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("openapp://pay?appsource=${WmConstans.APP_SOURCE}"))
                .setPackage(activity.packageName)
        )
    } else {
        EventBus.getDefault().post(PayCancelEvent(payCancelCode(status)))
    }
}

fun aliayPay(activity: Activity, orderInfo: String, vipDays: String) {
    vipPayDays = vipDays
    payByAlipay(activity, orderInfo) { status ->
        EventBus.getDefault().post(if (status == "9000") PaySuccessEvent() else PayCancelEvent(payCancelCode(status)))
    }
}

/** WeChat sign-in; the code comes back through wxapi.WXEntryActivity. */
fun bindWx(activity: Activity) {
    val api = WXAPIFactory.createWXAPI(activity, WmConstans.WX_APPID, true)
    if (!api.isWXAppInstalled) {
        ToastUtils.showShort(R.string.no_wx_client)
        return
    }
    api.registerApp(WmConstans.WX_APPID)
    val req = SendAuth.Req()
    req.scope = "snsapi_userinfo"
    req.state = "wx_login"
    api.sendReq(req)
}

fun initTextProtocol(activity: Activity, textView: TextView) {
    val color = ContextCompat.getColor(activity, R.color.color_f53b8e)
    SpanUtils.with(textView).append("我已阅读并同意")
        .append("《用户协议》").setClickSpan(color, false) { AgreementDialog.Helper.showAgreement(activity) }
        .append("和")
        .append("《隐私政策》").setClickSpan(color, false) { AgreementDialog.Helper.showPrivacy(activity) }
        .create()
}

fun String.isMobileNO(): Boolean = matches(Regex("^1[3-9]\\d{9}$"))

fun renderText(context: Context, gold: String, textView: TextView) {
    textView.text = gold
}

fun setAboutRMB(context: Context, rmb: String, textView: TextView) {
    textView.text = "≈${rmb}元"
}

/** [first] in [color], then [second]. */
fun setSpannerStringColor(context: Context, first: String, second: String, @ColorRes color: Int): CharSequence =
    SpanUtils().append(first).setForegroundColor(ContextCompat.getColor(context, color)).append(second).create()

/** [start, end) at [sizeA] dp, the text after it at [sizeB] dp. */
fun String.setSpannerStringSize(start: Int, end: Int, sizeA: Int, sizeB: Int): CharSequence =
    SpannableString(this).apply {
        setSpan(AbsoluteSizeSpan(sizeA, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(AbsoluteSizeSpan(sizeB, true), end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

fun setTitleCardMarginTop(marginTop: Int, view: View) {
    val lp = view.layoutParams as ViewGroup.MarginLayoutParams
    lp.topMargin = marginTop
    view.layoutParams = lp
}

@JvmName("setTitleCardMarginTopOf")
fun Int.setTitleCardMarginTop(view: View) = setTitleCardMarginTop(this, view)

/** Native ad of the home list's [slot] into [container]. */
fun showHomeVideoAdvert(activity: Activity, container: ViewGroup, slot: String) = showXNAd(activity, container, slot)

fun showVipDialog(context: Context) = MemberVipDialog.Builder(context).create().show()
