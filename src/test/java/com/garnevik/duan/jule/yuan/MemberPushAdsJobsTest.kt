/*
 * Drives the app under Robolectric through its membership and payment screens, VIP status, push
 * handling, ad placements and WeChat sharing, then checks both what appears on screen and what the
 * test server recorded. Most tests start from the shared AppRun helper: they sign in, open
 * MainActivity, step through views by id, and read the server's orders, call counts and VIP state.
 * Each test switches the pay answers of PayTask and WXPayStandIn as it needs, and close resets
 * both to unpaid. Several helpers read the lateinit main field, so openMembership or openMain must
 * run before tab or fragment.
 */
package com.garnevik.duan.jule.yuan

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.service.JPushMessageReceiver
import com.alipay.sdk.app.PayTask
import com.garnevik.duan.jule.yuan.bean.PayCancelEvent
import com.garnevik.duan.jule.yuan.bean.ShareType
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.jpush.MyDActivity
import com.garnevik.duan.jule.yuan.ui.makemoney.MakeMoneyFragment
import com.garnevik.duan.jule.yuan.ui.mine.ActivateMembershipActivity
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment
import com.garnevik.duan.jule.yuan.util.WxShare
import com.garnevik.duan.jule.yuan.util.showSplashAd
import com.garnevik.duan.jule.yuan.util.showXNAd
import com.garnevik.duan.jule.yuan.widget.MemberVipDialog
import com.garnevik.duan.jule.yuan.wxapi.WXEntryActivity
import com.garnevik.duan.jule.yuan.wxapi.WXPayEntryActivity
import com.gxjh.weather.meteorological.expert.ext.canelTimer
import com.gxjh.weather.meteorological.expert.ext.setTimeTask
import com.gxjh.weather.meteorological.expert.ext.showXV
import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.seldemex.luck.activity.SplashDialogActivity
import com.seldemex.luck.ext.showAdvertisement
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.mode.JPATAdInfo
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.openapi.WXPayStandIn
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.seldemex.luck.ext.showSplashAd as luckSplash
import com.seldemex.luck.ext.showXNAd as luckNative

/** Jobs 58-64: membership and pay, VIP status, push, ad placements, WeChat share. */
@RunWith(RobolectricTestRunner::class)
class MemberPushAdsJobsTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own AppRun, and close
     * shuts it down after the test.
     */
    private val run = AppRun()

    /**
     * Puts both pay answers back to unpaid before closing the run, so a test that set them paid
     * cannot change the next test's Alipay or WeChat result.
     */
    @After
    fun close() {
        PayTask.answerPaidForTests(false)
        WXPayStandIn.answerPaidForTests(false)
        run.close()
    }

    /**
     * Set by openMembership or by the tests themselves. Calling tab or fragment before it is set
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /**
     * The sleep keeps the tab bar's throttle from swallowing this tap after an earlier one. The
     * idle after the click lets the new fragment attach before the caller looks for it.
     */
    private fun tab(id: Int) {
        Thread.sleep(1000) // the tab bar takes one tap a second (ClickUtil)
        main.findViewById<View>(id)!!.performClick()
        run.idle()
    }

    /**
     * Returns the view of the first attached fragment of type T. first throws if no such fragment
     * exists, and requireView throws if the fragment has no view yet.
     */
    private inline fun <reified T : Fragment> fragment(): View =
        main.supportFragmentManager.fragments.first { it is T }.requireView()

    /** Mine tab (with its native ad, the user not VIP), then its membership entry: the screen with its products. */
    private fun openMembership(): ActivateMembershipActivity {
        run.signIn()
        main = run.openMain()
        tab(R.id.ll_three)
        // The WeChat photo row appears once the account has loaded, so the ad count is read only
        // after that. The one child asserted next is the native ad a non-VIP user gets.
        assertTrue(run.until { main.findViewById<View>(R.id.mine_rl_photo_wx)?.isShown == true })
        assertEquals(1, fragment<CkMineFragment>().findViewById<ViewGroup>(R.id.fl_ad_container).childCount)
        main.findViewById<View>(R.id.iv_membership)!!.performClick()
        // follow returns the screen the click started. loaded then asserts the product list is
        // filled, so callers can read prices and pick products at once.
        return loaded(run.follow(ActivateMembershipActivity::class.java))
    }

    /**
     * Returns the screen it was given after asserting its product adapter has items, so an empty
     * list fails here rather than in a later pick.
     */
    private fun loaded(screen: ActivateMembershipActivity) = screen.also {
        assertTrue(run.until { products(it).adapter!!.itemCount > 0 })
    }

    private fun products(screen: Activity) = screen.findViewById<RecyclerView>(R.id.recy_pay_product)

    /**
     * Scrolls and idles 100 ms so the RecyclerView binds a holder for the position. Otherwise
     * findViewHolderForAdapterPosition returns null for off-screen rows and the !! throws.
     */
    private fun pick(screen: Activity, position: Int) {
        products(screen).scrollToPosition(position)
        run.idle(100)
        products(screen).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        run.idle()
    }

    private fun text(root: Activity, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Reads only the view's own visibility flag, so a VISIBLE view inside a hidden parent still
     * counts as shown.
     */
    private fun shown(root: Activity, id: Int) = root.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun activateMembershipNeedsTheTickAndAnUnpaidAlipayOrderIsCancelled() {
        val screen = openMembership()
        // A fresh account sees four products, with the first one preselected at "1.00" and unit
        // "元".
        assertEquals(4, products(screen).adapter!!.itemCount)
        assertEquals(listOf("1.00", "元"), listOf(text(screen, R.id.tv_pay_price), text(screen, R.id.tv_price_unit)))
        // Without the agreement tick, the pay button opens the agreement dialog instead of
        // ordering, which is why no order exists yet.
        run.click(screen.window.decorView, R.id.rl_btn_pay)
        val agree = run.dialog!!
        assertTrue(agree.isShowing)
        assertTrue(run.server.orders().isEmpty())
        // Agreeing ticks the box and goes on to pay. PayTask answers unpaid, so the flow ends in
        // the pay_cancel toast and leaves one unpaid order: product "001", pay type "2".
        run.click(agree.window!!.decorView, R.id.tv_agree)
        assertTrue(screen.isChecked)
        assertTrue(run.until { run.toast() == screen.getString(R.string.pay_cancel) })
        val order = run.server.orders().single()
        assertEquals(listOf("001", "2", false), listOf(order.productId, order.payType, order.paid))
        // Checks both the server's record and the app's own VIP flag.
        assertFalse(run.server.isVip(run.user) || userIsVip())
    }

    @Test
    fun paidAlipayAnswerShowsTheVipDialogAndItsButtonReloadsTheAccount() {
        // The case under test is opening the membership screen a second time from the same main.
        // The first screen is finished, and run.next brings main back before the entry is tapped
        // again.
        openMembership().finish() // opened and closed once before
        run.next()
        main.findViewById<View>(R.id.iv_membership)!!.performClick()
        val screen = loaded(run.follow(ActivateMembershipActivity::class.java))
        // Ticks the agreement box, so the pay button goes straight to Alipay.
        run.click(screen.window.decorView, R.id.cbPayMethod)
        PayTask.answerPaidForTests(true)
        val account = "/user/v1/account/getUserAccount"
        // Counts account calls before paying, so the wait below passes only on a reload made after
        // this payment.
        val asked = run.server.calls(account)
        run.click(screen.window.decorView, R.id.rl_btn_pay)
        assertTrue(run.until { run.dialog is MemberVipDialog && run.dialog!!.isShowing })
        // the reload that the pay success asks for comes back (not VIP yet) before the provider's notice
        assertTrue(run.until { run.server.calls(account) > asked &&
            ShadowLog.getLogs().count { "Success(data=UserAccountBean(" in it.msg } == run.server.calls(account) })
        // Idles another 500 ms after the reload and counts showing VIP dialogs. A second success
        // path stacking another dialog would fail here.
        run.idle(500)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is MemberVipDialog && it.isShowing })
        assertFalse(run.server.isVip(run.user)) // the server learns of payments from the pay provider, not from the app
        // Marking the order paid on the server is what makes the next account load report VIP.
        // Tapping tv_know then reloads the account and the Mine tab shows the VIP card.
        run.server.markOrderPaid(run.server.orders().single().outTradeNo)
        run.click(run.dialog!!.window!!.decorView, R.id.tv_know)
        assertTrue(run.until { userIsVip() && fragment<CkMineFragment>().findViewById<View>(R.id.rl_vip).isShown })
    }

    @Test
    fun vipStatusComesFromTheAccountAndGatesCardAdsAndTasksUntilItEnds() {
        run.signIn()
        // The order is paid before main opens, so the first account load already reports VIP
        // without any pay flow.
        assertTrue(run.paidOrder("001"))
        main = run.openMain()
        assertTrue(run.until { userIsVip() }) // the home tab loads the account
        tab(R.id.ll_three)
        val mine = fragment<CkMineFragment>()
        assertTrue(run.until { mine.findViewById<View>(R.id.rl_vip).isShown })
        assertTrue(mine.findViewById<TextView>(R.id.tv_vip_time).text.startsWith("到期时间:"))
        // A VIP user gets no native ad in the Mine container, compared with the one child seen in
        // openMembership.
        assertEquals(0, mine.findViewById<ViewGroup>(R.id.fl_ad_container).childCount)

        tab(R.id.ll_make_money)
        val money = fragment<MakeMoneyFragment>()
        // Idles 500 ms so the task page has loaded before the video-award button is tapped.
        run.idle(500)
        money.findViewById<View>(R.id.btn_take_video_award).performClick()
        assertEquals("您已是会员，该任务已无效", run.toast())
        // The refused task must not be credited on the server, so today's movie unlock award stays
        // 0.
        assertEquals(0, run.server.today(run.user).movieUnlockAward)

        // Switching back to the Mine tab afterwards triggers the account load that clears the VIP
        // flag and hides the card.
        run.server.advanceDays(8) // the 7-day membership ends
        tab(R.id.ll_three)
        assertTrue(run.until { !userIsVip() })
        assertFalse(mine.findViewById<View>(R.id.rl_vip).isShown)
    }

    /** The push SDK's broadcast for a notification the user opened (see the JPush stand-in). */
    private fun pushOpened(extras: String) {
        // Limits the broadcast to this app's package and adds the package as its category. kind
        // names the opened-notification event and extras carries the JSON that ends up in the
        // started intent.
        val pkg = run.app.packageName
        run.app.sendBroadcast(Intent(JPushMessageReceiver.ACTION).setPackage(pkg).addCategory(pkg)
            .putExtra("kind", "notification_opened").putExtra("extras", extras))
        run.idle()
    }

    @Test
    fun openedPushNotificationBringsMainWithItsExtras() {
        run.signIn()
        main = run.openMain()
        // Puts another activity on top of main first, so the push has to bring main forward
        // instead of finding it on top.
        run.start(Intent(run.app, ActivateMembershipActivity::class.java))
        // The JSON's url comes out as the extra "intent". The nested haotudata string is passed on
        // unparsed as "haotudata".
        val extras = """{"url":"home","haotudata":"{\"video_id\":7}"}"""
        pushOpened(extras)
        // peek leaves the intent queued, so run.next below starts it. nextStartedActivity further
        // down removes the intent it returns.
        val opened = shadowOf(run.app).peekNextStartedActivity()!!
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf("home", "{\"video_id\":7}"), listOf(opened.getStringExtra("intent"), opened.getStringExtra("haotudata")))
        // CLEAR_TOP, together with run.next returning the same main, shows the existing
        // MainActivity is reused and not finishing.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertSame(main, run.next())
        run.idle()
        assertFalse(main.isFinishing)
        pushOpened("{}") // no keys: empty extras
        val bare = shadowOf(run.app).nextStartedActivity!!
        // Empty JSON still yields both extras, as empty strings rather than null.
        assertEquals(listOf("", ""), listOf(bare.getStringExtra("intent"), bare.getStringExtra("haotudata")))
    }

    @Test
    fun jPushWakeReceiverAndTrampolineActivityRun() {
        val pkg = run.app.packageName
        // The wake action must resolve to exactly one receiver, WmMyWakedResultReceiver. Any
        // second match would fail the list comparison.
        val wake = Intent("cn.jpush.android.intent.WakedReceiver").setPackage(pkg).addCategory(pkg)
        assertEquals(listOf("com.garnevik.duan.jule.yuan.receiver.WmMyWakedResultReceiver"),
            run.app.packageManager.queryBroadcastReceivers(wake, 0).map { it.activityInfo.name })
        run.app.sendBroadcast(wake.putExtra("wake_type", 1))
        run.idle()
        val d = Intent("cn.jpush.android.intent.DActivity").setPackage(pkg).addCategory(pkg)
        // Resolves the DActivity action through the package manager, then starts that class
        // explicitly. The activity is already finishing when start returns.
        val name = run.app.packageManager.resolveActivity(d, 0)!!.activityInfo.name
        val trampoline = run.start(d.setClassName(run.app, name))
        assertTrue(trampoline is MyDActivity && trampoline.isFinishing)
    }

    @Test
    fun adPlacementsShowAndReportToTheirCallbacks() {
        // A bare Activity hosts the ad views, so the placements run without the app's own screens.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val box = FrameLayout(host).also { host.setContentView(it) }
        val seen = mutableListOf<String>()
        showSplashAd(host, box, { seen += "splash done" }, { seen += "splash no review" })
        run.idle()
        // The splash placement's first child in the box is a TextView reading "广告".
        assertEquals("广告", (box.getChildAt(0) as TextView).text)
        showXNAd(host, box, "home_list", { seen += "native closed" })
        run.idle()
        // Clicking the native view fires its close callback, which records "native closed".
        box.getChildAt(0).performClick()
        showAdvertisement(host, false, {}, object : JPResultCallBack() {
            override fun onReward(placementId: String?, adInfo: JPATAdInfo?) { seen += "reward ${adInfo!!.ecpm}" }
            override fun onAdClose(placementId: String?, adInfo: JPATAdInfo?) { seen += "reward closed" }
        })
        host.luckSplash(box) { seen += "luck splash done" }
        run.idle()
        // The order shows the splash reports "no review" before "done". The reward callback gets
        // an ecpm of 1000.0 before its close.
        assertEquals(listOf("splash no review", "splash done", "native closed", "reward 1000.0", "reward closed", "luck splash done"), seen)
        host.luckNative(box)
        run.idle()
        // After luckNative the box holds exactly one child.
        assertEquals(1, box.childCount)

        var after = false
        // showXV runs its block before returning, so after is already true.
        host.showXV { after = true }
        assertTrue(after)
        val looper = shadowOf(Looper.getMainLooper())
        setTimeTask(host)
        // setTimeTask schedules a main-looper task at least 30 s ahead. After canelTimer, the
        // looper's last scheduled task time falls below that bound.
        assertTrue(looper.lastScheduledTaskTime.toMillis() >= SystemClock.uptimeMillis() + 30_000)
        canelTimer()
        assertTrue(looper.lastScheduledTaskTime.toMillis() < SystemClock.uptimeMillis() + 30_000)

        SplashDialogActivity.showSplashDialogActivity(host)
        // The splash dialog activity is taken with run.next, fills its container with one view and
        // is finishing once the looper idles.
        val hot = run.next() as SplashDialogActivity
        run.idle()
        assertTrue(hot.isFinishing)
        assertEquals(1, hot.findViewById<ViewGroup>(com.ndg.luck.R.id.fl_container).childCount)
        assertTrue(qm.qm.qm.qm.QmSdk.init(run.app))

        JPSky.yIsShow = false // ads off: the splash hands on at once, attributed natives stay out
        seen.clear()
        showSplashAd(host, box, { seen += "splash done" }, { seen += "splash no review" })
        // With ads off, the native with default attribution reports nothing, while the one with
        // isGoAttribution = false reports noReview. The splash reports noReview but not done.
        showXNAd(host, FrameLayout(host), "home_list", noReview = { seen += "native no review" })
        showXNAd(host, FrameLayout(host), "home_list", noReview = { seen += "native no review 2" }, isGoAttribution = false)
        run.idle()
        assertEquals(listOf("splash no review", "native no review 2"), seen)
    }

    @Test
    fun weChatShareSendsImageWebPageAndSeveralImages() {
        // a fresh process: WxShare makes its WeChat API once per process, and other tests ran in this one
        (WxShare::class.java.getDeclaredField("sInitializer").apply { isAccessible = true }.get(null) as java.util.concurrent.atomic.AtomicBoolean).set(false)
        // init builds the API again only because the flag was set back to false just above.
        WxShare.init(run.app)
        val bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
        // The 600×600 bitmap is shared at 150×150. The call recycles the source bitmap, as
        // asserted below, so the bitmap cannot be used after it.
        WxShare.shareToWeChatImage(bitmap, ShareType.Friend, 150, 150)
        val decoded = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false)
        WxShare.shareToWeChatImage(decoded, ShareType.Zone, 150, 150) // a decoded (immutable) image at its own size
        WxShare.shareToWeChatURL("剧", "https://example.org/d/7", "好看", ByteArray(16), ShareType.Zone)
        run.idle()
        assertTrue(bitmap.isRecycled)
        // Three shares queue three WXEntryActivity intents, taken in order. Each carries the
        // send-message type, error 0 and a 14-digit transaction, and each answering activity
        // finishes itself.
        repeat(3) {
            val answer = shadowOf(run.app).nextStartedActivity!!
            assertEquals(WXEntryActivity::class.java.name, answer.component!!.className)
            assertEquals(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, answer.getIntExtra("wx_standin_type", 0))
            assertEquals(0, answer.getIntExtra("wx_standin_err", -1))
            assertTrue(answer.getStringExtra("wx_standin_transaction")!!.matches(Regex("\\d{14}")))
            assertTrue(run.start(answer).isFinishing)
        }

        Robolectric.buildContentProvider(MediaRows::class.java).create("media")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The files are written b first, then a. The check below shows shareMultiPic2Wx sorts the
        // mutable list it is given in place.
        val paths = listOf("b", "a").map { n ->
            File(run.app.cacheDir, "$n.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
        }.toMutableList()
        WxShare.shareMultiPic2Wx(host, paths)
        assertTrue(paths[0].endsWith("a.png"))
        // The share goes out as a chooser that wraps an ACTION_SEND_MULTIPLE intent.
        val chooser = shadowOf(host).nextStartedActivity!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // Rows 1 then 2 follow from the sorted order a.png, b.png and the ids MediaRows hands out.
        assertEquals(listOf(1, 2).map { "content://media/external/images/media/$it" },
            send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.toString() })
    }

    /** The platform's media store as WxShare asks it: a.png and b.png have rows 1 and 2. */
    class MediaRows : ContentProvider() {
        /**
         * Answers every query with a single _id row built from the first letter of the file named
         * in the first selection argument. For example "a.png" gives 'a' - 'a' + 1 = 1 and "b.png"
         * gives 2. A null args throws.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(File(args!![0]).name[0] - 'a' + 1)) }
        /**
         * The other operations do nothing and report no rows.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, args: Array<String>?) = 0
    }

    @Test
    fun productChoiceDecidesPayButtonMethodsAndTickAndBothPayStandInsAnswer() {
        val screen = openMembership()
        // Ticks the agreement once. The tick stays set across product changes, so the later pay
        // buttons go straight to paying.
        run.click(screen.window.decorView, R.id.cbPayMethod)
        pick(screen, 1) // quarterly auto-renew: Alipay only
        assertFalse(shown(screen, R.id.rl_select_wx_pay))
        // Auto-renew products show the cycle pay button in place of the normal one.
        assertTrue(shown(screen, R.id.rl_btn_cycle_pay) && !shown(screen, R.id.rl_btn_pay))
        assertEquals(listOf("19.90", "元/分均"), listOf(text(screen, R.id.tv_pay_price), text(screen, R.id.tv_price_unit)))
        run.click(screen.window.decorView, R.id.rl_btn_cycle_pay)
        assertTrue(run.until { run.toast() == screen.getString(R.string.pay_cancel) })
        // The auto-renew order is product "002" on Alipay, pay type "2". It stays unpaid because
        // PayTask still answers unpaid.
        assertEquals(listOf("002", "2"), run.server.orders().last().let { listOf(it.productId, it.payType) })

        pick(screen, 3) // year card: WeChat allowed again
        assertTrue(shown(screen, R.id.rl_select_wx_pay) && shown(screen, R.id.rl_btn_pay))
        assertEquals(listOf("168.00", "元"), listOf(text(screen, R.id.tv_pay_price), text(screen, R.id.tv_price_unit)))
        run.click(screen.window.decorView, R.id.rl_select_wx_pay)
        // Clears earlier toasts so the toast read after the WeChat round trip comes from this
        // payment.
        ShadowToast.reset()
        run.click(screen.window.decorView, R.id.rl_btn_pay)
        // follow starts the WXPayEntryActivity the pay request led to, and that activity reports
        // the cancel back to the screen.
        run.follow(WXPayEntryActivity::class.java)
        assertEquals(screen.getString(R.string.pay_cancel), run.toast())
        // WeChat orders carry pay type "1"; the year card is product "004".
        assertEquals(listOf("004", "1"), run.server.orders().last().let { listOf(it.productId, it.payType) })

        WXPayStandIn.answerPaidForTests(true)
        run.click(screen.window.decorView, R.id.rl_select_wx_pay)
        run.click(screen.window.decorView, R.id.rl_btn_pay)
        run.follow(WXPayEntryActivity::class.java)
        // A paid WeChat answer shows the VIP dialog straight away.
        assertTrue(run.dialog is MemberVipDialog && run.dialog!!.isShowing)

        run.click(screen.window.decorView, R.id.cbPayMethod) // untick: the agreement dialog asks again
        run.click(screen.window.decorView, R.id.rl_btn_pay)
        assertTrue(run.dialog!!.findViewById<View>(R.id.tv_agree) != null)
        // The three orders so far are "002" on Alipay and two "004" on WeChat. The unticked press
        // added none.
        assertEquals(3, run.server.orders().size)

        PayTask.answerPaidForTests(true) // a paid auto-renew returns through the app's link to the main screen
        run.dialog!!.dismiss()
        // Ticks again before switching back to the quarterly auto-renew.
        run.click(screen.window.decorView, R.id.cbPayMethod)
        pick(screen, 1)
        run.click(screen.window.decorView, R.id.rl_btn_cycle_pay)
        // A paid auto-renew leaves through an intent with the "openapp" scheme. peek keeps it
        // queued until the next line takes it.
        assertTrue(run.until { shadowOf(run.app).peekNextStartedActivity()?.scheme == "openapp" })
        val back = shadowOf(run.app).nextStartedActivity
        // Resolving that intent to its class and starting it returns the same main instance.
        assertSame(main, run.start(back.setClassName(run.app, back.resolveActivity(run.app.packageManager).className)))
        // Idles 1 s so main's handling can show the success toast and the VIP dialog.
        run.idle(1000)
        assertEquals("支付成功", run.toast())
        assertTrue(run.dialog is MemberVipDialog && run.dialog!!.isShowing)
        // the pay provider reports the auto-renew paid: a quarter of membership
        assertTrue(run.server.markOrderPaid(run.server.orders().last { it.productId == "002" }.outTradeNo))
        run.click(run.dialog!!.window!!.decorView, R.id.tv_know) // the VIP dialog's button reloads the account
        // Product "002" runs 90 days from today, so the card's date must start with today plus 90
        // days.
        val until = "到期时间:" + java.time.LocalDate.now().plusDays(90)
        assertTrue(run.until { fragment<CkMineFragment>().findViewById<TextView>(R.id.tv_vip_time).text.startsWith(until) })
    }

    @Test
    fun payFailureCodesAndServerRefusalGiveTheirMessages() {
        run.signIn()
        // Starts the screen directly, without going through main.
        val screen = loaded(run.start(Intent(run.app, ActivateMembershipActivity::class.java)) as ActivateMembershipActivity)
        // Posts each code as a PayCancelEvent and reads the toast right after. The mapping is -5
        // unsupported, -4 denied, -3 failed, -2 cancelled, and 7, a code outside these, unknown.
        val messages = listOf("-5", "-4", "-3", "-2", "7").map { code ->
            EventBus.getDefault().post(PayCancelEvent(code))
            run.toast()
        }
        assertEquals(listOf(R.string.wx_pay_unsupport, R.string.wx_pay_deny, R.string.wx_pay_fail, R.string.pay_cancel, R.string.wx_pay_unknown)
            .map { screen.getString(it) }, messages)

        // the new-member offer sells once: a second order on the open screen is refused by the server
        run.click(screen.window.decorView, R.id.cbPayMethod)
        // The first order of the offer gets an unpaid Alipay answer. The test then marks it paid
        // on the server.
        run.click(screen.window.decorView, R.id.rl_btn_pay)
        assertTrue(run.until { run.server.orders().isNotEmpty() && run.toast() == screen.getString(R.string.pay_cancel) })
        run.server.markOrderPaid(run.server.orders().single().outTradeNo)
        // A second order of the same product is refused. The server's -1 shows as the toast, no
        // second order is kept, and no dialog opens.
        run.click(screen.window.decorView, R.id.rl_btn_pay)
        assertTrue(run.until { run.toast() == "-1" }) // code -1 reaches the screen as "-1" (WmRemoteDataSource)
        assertEquals(1, run.server.orders().size)
        assertTrue(run.dialog?.isShowing != true)
        // reopened, the list leaves it out and preselects the monthly auto-renew
        val again = loaded(run.start(Intent(run.app, ActivateMembershipActivity::class.java)) as ActivateMembershipActivity)
        // Reopened after the paid offer, the list has three products. The preselected auto-renew
        // hides WeChat and shows the cycle button.
        assertEquals(3, products(again).adapter!!.itemCount)
        assertTrue(shown(again, R.id.rl_btn_cycle_pay) && !shown(again, R.id.rl_select_wx_pay))
    }
}
