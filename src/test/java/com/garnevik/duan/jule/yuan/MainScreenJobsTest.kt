package com.garnevik.duan.jule.yuan

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.ext.doubleCount
import com.garnevik.duan.jule.yuan.ext.getMoneyCount
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.home.HomeSmallVideoFragment
import com.garnevik.duan.jule.yuan.ui.makemoney.MakeMoneyFragment
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment
import com.garnevik.duan.jule.yuan.ui.mine.MineSettingActivity
import com.garnevik.duan.jule.yuan.ui.mine.WmMineActivity
import com.garnevik.duan.jule.yuan.ui.splash.SplashActivity
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoDetailActivity
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoFragment
import com.garnevik.duan.jule.yuan.ui.web.WmWebActivity
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.greenrobot.eventbus.EventBus
import org.robolectric.shadows.ShadowLog

/** Jobs 7-16: the main screen's tabs, box, first-login reward, guide, pay return, pages, prompts, update, config, logout. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {
    private val run = AppRun()

    @After
    fun close() {
        doubleCount = 0
        getMoneyCount = 0
        PayTask.answerPaidForTests(false)
        WmConstans.SHOW_WZ = true
        run.close()
    }

    /** Ends [main] so that the next openMain starts the main screen afresh. */
    private fun restart(main: Activity): MainActivity {
        main.finish()
        run.next()
        return run.openMain()
    }

    private fun main(openId: String): MainActivity {
        run.signIn(openId)
        return run.openMain()
    }

    /** The latest dialog up that shows [text]. */
    private fun showing(text: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
        d.isShowing && run.texts(d.window!!.decorView).any { text in it }
    }

    private fun waitDialog(text: String): Dialog {
        assertTrue("no dialog with $text", run.until { showing(text) != null })
        return showing(text)!!
    }

    private fun tap(dialog: Dialog, id: Int) = run.click(dialog.window!!.decorView, id)

    private fun tapText(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
        run.idle()
    }

    private fun tab(main: Activity, id: Int) {
        Thread.sleep(1000) // the tab bar takes one tap a second (ClickUtil)
        run.click(main.window.decorView, id)
    }

    /** A new user's main screen, its first-login reward taken, the ready box tapped and its ad started. */
    private fun boxOpened(openId: String): MainActivity {
        val main = main(openId)
        takeLoginReward()
        assertTrue(run.until { SPUtils.getInstance().getInt("statusBox") == 1 })
        run.click(main.window.decorView, R.id.moveView)
        tap(waitDialog("开宝箱"), R.id.tv_know)
        return main
    }

    /** The first-login reward dialog a new user gets on the main screen, taken. */
    private fun takeLoginReward() = tap(waitDialog("首次登录奖励"), R.id.tv_know)

    private fun visible(a: FragmentActivity, cls: Class<*>) =
        a.supportFragmentManager.fragments.filter { cls.isInstance(it) }.any { it.isVisible }

    /** The guide's overlay (the highlight library lays it over the content), or null. */
    private fun guide(a: Activity): ViewGroup? {
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        return (content.getChildAt(content.childCount - 1) as? ViewGroup)?.takeIf { content.childCount > 1 }
    }

    /** Taps the guide's tip (or the overlay when it has none), as a user follows the guide. */
    private fun followGuide(a: Activity) {
        assertTrue("no guide on ${a.javaClass.simpleName}", run.until { guide(a) != null })
        val overlay = guide(a)!!
        (if (overlay.childCount > 0) overlay.getChildAt(0) else overlay).performClick()
        run.idle()
    }

    /** Back from the activity on top: the platform resumes [a] (AppRun's start leaves it resumed). */
    @Suppress("UNCHECKED_CAST")
    private fun backTo(a: Activity) {
        val controllers = AppRun::class.java.getDeclaredField("controllers").apply { isAccessible = true }.get(run)
        (controllers as List<ActivityController<*>>).first { it.get() === a }.pause().resume()
        run.idle()
    }

    /** Robolectric's ViewFlipper divides by its child count: a new user's empty barrage gets a blank line. */
    private fun quietBarrage(main: MainActivity) {
        assertTrue(run.until { visible(main, MakeMoneyFragment::class.java) })
        main.findViewById<ViewGroup>(R.id.vf_history).addView(View(main))
    }

    private fun step() = SPUtils.getInstance().getInt("show_guide_TEMP")

    /** Starts the activity an implicit intent (the app's own link) resolves to. */
    private fun startImplicit(intent: Intent): Activity {
        val info = run.app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        return run.start(Intent(intent).setClassName(run.app, info.name))
    }

    @Test
    fun tabsSwitchFragmentsAndDoubleBackExits() {
        val main = main("tabs")
        run.idle(300)
        assertTrue(visible(main, VideoFragment::class.java))
        // the home page's show event (its payload goes to the app's log) names its page
        assertTrue(ShadowLog.getLogsForTag("hh").any { "\"page\":\"home_page\"" in it.msg })
        tab(main, R.id.ll_one)
        assertTrue(visible(main, HomeSmallVideoFragment::class.java) && !visible(main, VideoFragment::class.java))
        tab(main, R.id.ll_make_money)
        quietBarrage(main)
        tab(main, R.id.ll_three)
        assertTrue(visible(main, CkMineFragment::class.java) && !visible(main, MakeMoneyFragment::class.java))
        val account = main.findViewById<TextView>(R.id.tv_account)
        assertTrue(run.until { account.text.toString() == getMoneyDouble(run.user.coins) })
        tab(main, R.id.ll_two)
        assertTrue(visible(main, VideoFragment::class.java) && !visible(main, CkMineFragment::class.java))

        main.onBackPressed()
        assertEquals("请再按一次退出程序", run.toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun moneyTabAndBoxOnlyWithShowWz() {
        run.signIn("nowz")
        WmConstans.SHOW_WZ = false
        val main = run.openMain()
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_make_money).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.moveView).visibility)
    }

    @Test
    fun treasureBoxOpensByRewardAdThenCountsDown() {
        val main = boxOpened("box")
        val doubled = waitDialog("0.04") // 400 coins: 300 + ecpm 1000 / 10
        val u = run.user
        assertEquals(1, run.server.today(u).box)
        assertEquals(1688 + 400, u.coins)

        tap(doubled, R.id.iv_close)
        assertTrue(run.until { SPUtils.getInstance().getInt("statusBox") == 2 })
        val count = main.findViewById<TextView>(R.id.tv_count_time)
        assertTrue(count.isShown && count.text.startsWith("00:5"))
        run.click(main.window.decorView, R.id.moveView)
        assertEquals("请稍后再试", run.toast())
        EventBus.getDefault().post(3) // another screen's box status: done for today
        run.click(main.window.decorView, R.id.moveView)
        assertEquals("明日再来", run.toast())
    }

    @Test
    fun boxDoubleAdSends1114AndEarlyBoxIsRefused() {
        val main = boxOpened("box2")
        Thread.sleep(1000) // the double button takes one tap a second (ClickUtil)
        tap(waitDialog("0.04"), R.id.tv_know)
        waitDialog("0.12") // running total: 400 + 800 doubled
        assertEquals(1688 + 400 + 800, run.user.coins)

        // the box counted once; the app's countdown (its own clock) ends before the server's cooldown
        tap(showing("0.12")!!, R.id.iv_close)
        assertEquals(1, run.server.today(run.user).box)
        assertTrue(run.until { SPUtils.getInstance().getInt("statusBox") == 2 })
        run.idle(61_000)
        assertEquals(1, SPUtils.getInstance().getInt("statusBox"))
        run.click(main.window.decorView, R.id.moveView)
        tap(waitDialog("开宝箱"), R.id.tv_know)
        assertTrue(run.until { run.toast() == "宝箱冷却中，请稍后再试" })
        assertEquals(1, run.server.today(run.user).box)
    }

    @Test
    fun firstLoginRewardOnceAndNewUserVipOfferStaysUnpaid() {
        val main = main("first")
        val reward = waitDialog("首次登录奖励")
        assertTrue(run.texts(reward.window!!.decorView).contains("0.17"))
        assertEquals(1688, run.user.coins)
        tap(reward, R.id.tv_know)

        val offer = waitDialog("会员服务协议")
        tap(offer, R.id.tv_btn_pay) // box not ticked: the agreement comes first
        tap(waitDialog("确认开通"), R.id.tv_agree)
        tap(offer, R.id.tv_btn_pay) // tapped again before the agreed order goes out: one order
        run.idle(1000)
        assertTrue(run.until { run.server.orders().size == 1 })
        val order = run.server.orders()[0]
        assertEquals("001", order.productId)
        assertFalse(order.paid)
        run.idle(500)
        assertEquals(1, run.server.orders().size)
        assertFalse(run.server.isVip(run.user))
        assertFalse(SPUtils.getInstance().getBoolean("is_vip"))

        // paid later (the test's own call): the next start offers nothing and gives no second reward
        run.server.markOrderPaid(order.outTradeNo)
        restart(main)
        assertTrue(run.until { SPUtils.getInstance().getBoolean("is_vip") }) // from the account data
        run.idle(2000)
        assertNull(showing("首次登录奖励") ?: showing("会员服务协议"))
        assertEquals(1688, run.user.coins)
    }

    @Test
    fun newUserGuideLeadsThroughDramaMoneyTabBoxAndLoginTask() {
        val main = run.firstStart() // a fresh install's first start begins the guide
        takeLoginReward()
        tap(waitDialog("会员服务协议"), R.id.iv_close)
        followGuide(main) // 1: the first drama of the home list
        val detail = run.follow(VideoDetailActivity::class.java)
        assertTrue(run.until { guide(detail) != null && step() == 3 }) // 2: the detail page
        followGuide(detail)
        detail.finish()
        run.next()
        backTo(main) // 3: the money tab
        val coins = run.user.coins
        Thread.sleep(1000) // ClickUtil
        followGuide(main)
        quietBarrage(main)
        followGuide(main) // 4: the watch-ad task → reward ad → 1014
        tap(waitDialog("立即翻倍"), R.id.btn_text) // 5 → 6: one more ad
        assertTrue(run.until { run.server.today(run.user).adVideo == 2 })
        tap(waitDialog("0.06"), R.id.iv_close) // 6: closing the doubled total leads to the box
        followGuide(main)
        tap(waitDialog("马上开箱"), R.id.btn_text) // 7 → 8: the box ad → 1013
        tap(waitDialog("0.04"), R.id.iv_close)
        followGuide(main) // 8 → 9: the daily login task
        tap(waitDialog("任务奖励"), R.id.tv_know)
        assertTrue(run.until { step() == 88 }) // the guide ends and the storage prompt follows
        waitDialog("需要获取存储空间权限")
        val day = run.server.today(run.user)
        assertEquals(listOf(2, 1, 500), listOf(day.adVideo, day.box, day.dailyAward))
        assertEquals(coins + 300 + 300 + 400 + 500, run.user.coins)
    }

    @Test
    fun payReturnLinkShowsPaidAndPushOpenIsParsed() {
        val main = main("payback")
        takeLoginReward()
        startImplicit(Intent(Intent.ACTION_VIEW, Uri.parse("openapp://pay?appsource=other")))
        run.idle(1000)
        assertTrue(run.toast() != "支付成功") // another app's return link
        PayTask.answerPaidForTests(true)
        val offer = waitDialog("会员服务协议")
        tap(offer, R.id.cb_pay_method)
        tap(offer, R.id.tv_btn_pay)
        assertTrue(run.until { shadowOf(run.app).peekNextStartedActivity() != null })
        val link = shadowOf(run.app).nextStartedActivity
        assertEquals("openapp://pay?appsource=gxjh_djly", link.dataString)
        assertTrue(startImplicit(link) === main)
        run.idle(1000)
        assertEquals("支付成功", run.toast())
        assertNotNull(showing("恭喜您已成为会员"))
        // the link is the app's word only: the order stays unpaid and no one is VIP
        assertFalse(run.server.orders()[0].paid || run.server.isVip(run.user) || SPUtils.getInstance().getBoolean("is_vip"))

        val push = "{\"msg_id\":\"m1\",\"rom_type\":1,\"n_title\":\"t\",\"n_content\":\"c\",\"n_extras\":{\"haotudata\":\"h1\"}}"
        val opened = Intent(run.app, MainActivity::class.java).putExtra("JMessageExtra", push)
        run.start(opened)
        assertTrue(ShadowLog.getLogsForTag("JPush").any { it.msg == "opened m1 via 1" })
        assertEquals("h1", opened.getStringExtra("haotudata"))
    }

    @Test
    fun protocolRowsOpenTheServersPagesInTheAppsWebScreen() {
        run.signIn("web")
        run.launch()
        val main = run.follow(MainActivity::class.java)
        tab(main, R.id.ll_three)
        val rows = main.findViewById<RecyclerView>(R.id.rv_personal_setting_recycleView)
        fun row(name: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { run.texts(it).contains(name) }
        assertTrue(run.texts(row("版本信息")).any { AppUtils.getAppVersionName() in it })
        row("隐私政策").findViewById<View>(R.id.layout_content).performClick()
        val web = run.follow(WmWebActivity::class.java)
        val url = web.intent.getStringExtra(WmWebActivity.URL)
        assertEquals(run.server.baseUrl() + "protocol/privacy_agreement.html", url)
        fun webView(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        assertEquals(url, shadowOf(webView(web.window.decorView)!!).lastLoadedUrl)
        assertTrue(run.texts(web.window.decorView).any { "隐私协议" in it })
    }

    @Test
    fun storagePromptWaitsForTheGuideThenAsksThePlatformOnce() {
        var main = run.firstStart()
        takeLoginReward()
        run.idle(8000)
        assertNull(showing("需要获取存储空间权限")) // the guide of the first start is not done
        main.finish()
        run.next()
        run.launch()
        main = run.follow(MainActivity::class.java)
        assertEquals(88, step()) // a later start skips the guide
        run.idle(8000)
        tapText(waitDialog("需要获取存储空间权限").window!!.decorView, "授权")
        val req = shadowOf(main).lastRequestedPermission
        assertEquals(Permission.Group.STORAGE.toList(), req.requestedPermissions.toList())
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(req.requestedPermissions.size) { -1 })
        run.idle()
        assertFalse(XXPermissions.isGranted(main, Permission.Group.STORAGE))
        main.checkPermission()
        assertNull(showing("需要获取存储空间权限"))
    }

    @Test
    fun newerVersionOffersTheUpdateDialog() {
        val next = AppUtils.getAppVersionCode() + 1
        run.server.publishUpdate(next, "修复已知问题", run.server.baseUrl() + "app.apk", "0")
        val main = main("update")
        val dialog = waitDialog("发现新版本 V$next")
        assertTrue(run.texts(dialog.window!!.decorView).contains("修复已知问题"))
        tap(dialog, R.id.bt_sure)
        assertEquals(run.server.baseUrl() + "app.apk", shadowOf(main).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun noNewerVersionShowsNothingAndMinePageSaysLatest() {
        val main = main("noupdate")
        run.idle(2000)
        assertNull(showing("发现新版本")) // no record: the server answers -1
        val mine = run.start(Intent(run.app, WmMineActivity::class.java))
        run.click(mine.window.decorView, R.id.rl_update)
        assertTrue(run.until { run.toast() == "您已是最新版本" })

        run.server.publishUpdate(AppUtils.getAppVersionCode(), "旧版", run.server.baseUrl() + "old.apk", "1")
        restart(main)
        run.idle(2000)
        assertNull(showing("发现新版本")) // the same version is not newer
    }

    @Test
    fun unlockConfigComesFromTheServer() {
        WmConstans.freeSet = 1
        run.server.setConfig("retain_unlock_episodes", 5)
        main("config")
        assertTrue(run.until { WmConstans.freeSet == 5 })
    }

    @Test
    fun logoutFromSettingsClearsTokenAndReturnsToLogin() {
        val main = main("logout")
        val token = MmkvUtil.getString("token")!!
        takeLoginReward()
        tab(main, R.id.ll_three)
        run.click(main.window.decorView, R.id.ic_seting)
        val settings = run.follow(MineSettingActivity::class.java)
        run.click(settings.window.decorView, R.id.rl_quit)
        val ask = waitDialog("确定要退出当前账号吗？？")
        tap(ask, R.id.btn_negative)
        assertFalse(ask.isShowing)
        assertEquals(token, MmkvUtil.getString("token"))

        run.click(settings.window.decorView, R.id.rl_quit)
        tap(waitDialog("确定要退出当前账号吗？？"), R.id.btn_positive)
        val login = run.follow(SplashActivity::class.java)
        run.idle(300)
        assertEquals("", MmkvUtil.getString("token"))
        assertFalse(SPUtils.getInstance().getBoolean("is_valid"))
        assertTrue(login.findViewById<View>(R.id.tv_btn_login)!!.isShown)
        assertNotNull(run.server.userByToken(token)) // the logout is the app's own: the server keeps the session
    }
}
