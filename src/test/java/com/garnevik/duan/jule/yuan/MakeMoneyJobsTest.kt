/*
 * Drives the money tab of the main screen under Robolectric, against the test server behind
 * AppRun. Every test first calls openMoneyTab, which signs in, opens the main screen and taps the
 * tab. It then taps packets, task buttons and dialogs, and checks both the widgets and the
 * server's record for the day. The tap helpers wait a second before each tap. Dialogs are found by
 * their tv_title text. call runs the app's own remote data source off the main thread, so a test
 * can act on the same account from outside the screen.
 */
package com.garnevik.duan.jule.yuan

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.dialog.DialogGoldAnimation
import com.garnevik.duan.jule.yuan.dialog.DialogLottieBoom
import com.garnevik.duan.jule.yuan.ext.doubleCount
import com.garnevik.duan.jule.yuan.ext.getMoneyCount
import com.garnevik.duan.jule.yuan.repository.datasource.WmRemoteDataSource
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.makemoney.MakeMoneyFragment
import com.garnevik.duan.jule.yuan.ui.splash.SplashActivity
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoFragment
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 30-37: the money tab, 7-day sign-in, daily tasks, reward and double dialogs. */
@RunWith(RobolectricTestRunner::class)
class MakeMoneyJobsTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own AppRun, which close
     * ends.
     */
    private val run = AppRun()

    @After
    fun close() = run.close()

    /**
     * Set by openMoneyTab; any helper reading main, tab or root throws if a test has not called
     * it.
     */
    private lateinit var main: MainActivity
    private lateinit var tab: MakeMoneyFragment
    /**
     * requireView throws while the fragment has no view.
     */
    private val root: View get() = tab.requireView()
    private fun text(id: Int) = root.findViewById<TextView>(id).text.toString()
    private val packets get() = root.findViewById<RecyclerView>(R.id.red_RecycleView)
    /**
     * Fetched again on each access, so it follows the signed-in user; tests read it and also set
     * its counters to seed the server's day.
     */
    private val day get() = run.server.today(run.user)

    /** The app's own data source, called as the app calls it (off the main thread, stored token). */
    private fun <T> call(block: suspend WmRemoteDataSource.() -> T): T = run.offMain { runBlocking { WmRemoteDataSource().block() } }
    /**
     * Only for calls that fail with an exception, such as doSign's second call; any other result
     * makes the cast throw.
     */
    private fun message(r: WmResultData<*>) = (r as WmResultData.Error).exception.message

    /**
     * A friend withdraws 0.3 yuan (the tab's barrage lists withdrawals), then the user signs in,
     * main comes up (its first-login reward of 1688 coins paid) and the money tab is tapped.
     */
    private fun openMoneyTab(seed: () -> Unit = {}) {
        // The friend's token is stored first, so the calls below run as the friend.
        run.signIn("friend")
        call {
            // The task/done earnings are made before doCash, in the same block.
            getTakeDone(mapOf("rewardType" to "1"))
            repeat(2) { getTakeDone(mapOf("rewardType" to "1014", "checkApp" to 1, "ecpm" to 5000.0)) }
            doCash(mapOf("productCode" to 1))
        }
        // Switches the stored token to the test's own user; from here both call and the app act as
        // that user.
        run.signIn()
        // Runs after sign-in, so day is this user's record, and before main opens, so the tab's
        // first load already sees the seeded values.
        seed()
        main = run.openMain()
        // Waits until the server has recorded the first-login reward, so coin checks can count
        // from 1688.
        assertTrue(run.until { run.user.firstAward != 0 })
        tapTab(R.id.ll_make_money)
        // single fails if the tab exists twice or not at all.
        tab = main.supportFragmentManager.fragments.filterIsInstance<MakeMoneyFragment>().single()
        // A slash in the progress text means its count, as in (0/10), has been filled in.
        assertTrue(run.until { packets.adapter!!.itemCount > 0 && text(R.id.tv_watch_ad_process).contains("/") })
        run.idle(2500) // the coin counter counts up
    }

    private fun tapTab(id: Int) {
        Thread.sleep(1000) // ClickUtil: one tap a second
        main.findViewById<View>(id).performClick()
        run.idle()
    }

    /**
     * Like tapTab, but finds the view inside the tab's own layout.
     */
    private fun tap(id: Int) {
        Thread.sleep(1000)
        root.findViewById<View>(id).performClick()
        run.idle()
    }

    /**
     * autoRefresh starts a pull-to-refresh reload; the wait ends when until holds, then the coin
     * counter gets time to finish counting.
     */
    private fun refresh(until: () -> Boolean) {
        root.findViewById<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
        assertTrue(run.until(done = until))
        run.idle(2500)
    }

    private fun tapPacket(i: Int) {
        Thread.sleep(1000)
        // findViewHolderForAdapterPosition gives null for a packet that is not laid out, so only
        // laid-out packets can be tapped.
        packets.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        run.idle()
    }

    private fun packetText(i: Int) =
        packets.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_day_index_get_247).text.toString()

    /**
     * Shown dialogs include dismissed ones, so a short-lived animation dialog still counts after
     * it closes.
     */
    private fun ever(cls: Class<*>) = ShadowDialog.getShownDialogs().any { cls.isInstance(it) }
    /**
     * Newest showing dialog whose tv_title equals title exactly; dialogs without a tv_title never
     * match.
     */
    private fun dialog(title: String) = ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == title }
    private fun await(title: String): Dialog {
        assertTrue("$title not shown", run.until { dialog(title) != null })
        return dialog(title)!!
    }
    private fun Dialog.texts() = run.texts(window!!.decorView)
    /**
     * Sleeps first, like the other tap helpers.
     */
    private fun Dialog.tap(id: Int) {
        Thread.sleep(1000)
        run.click(window!!.decorView, id)
    }

    @Test
    fun moneyTabShowsCoinsSignListTasksBarrageAdAndRules() {
        openMoneyTab()
        assertEquals(1688, run.user.coins)
        // 1688 coins over 10 000 is 0.1688, shown as 0.17.
        assertEquals("0.17", text(R.id.tv_money_count))
        assertEquals(listOf("第1天", "第2天"), listOf(packetText(0), packetText(1)))
        // Nine widgets joined in this order, so a failure shows every text at once.
        assertEquals("领取|观看广告视频 (0/10)|领取|去完成|观看短剧 (0/10)|去完成|解锁短剧 (0/15)|去完成|开启宝箱 (0/10)",
            listOf(R.id.btn_daily_task, R.id.tv_watch_ad_process, R.id.btn_watch_ad, R.id.btn_watch_tv, R.id.tv_watch_tv_process,
                R.id.btn_take_video_award, R.id.tv_take_video_process, R.id.btn_take_box_award, R.id.tv_take_box_process).joinToString("|") { text(it) })
        val friend = run.server.userByOpenId("friend")!!.nick
        // The barrage names the friend by the nick the server holds for it.
        assertEquals(listOf("恭喜${friend}成功提现0.3元"), run.texts(root.findViewById(R.id.vf_history)))
        assertEquals(listOf("广告"), run.texts(root.findViewById(R.id.fl_ad_container)))
        assertTrue(root.findViewById<View>(R.id.cstl_task_medal_hall).isShown)

        root.findViewById<View>(R.id.iv_red_rule).performClick()
        run.idle()
        val rules = shadowOf(run.app).latestPopupWindow
        // The rules open in a popup window whose first text is its heading.
        assertTrue(rules.isShowing && run.texts(rules.contentView)[0] == "签到规则")
        Thread.sleep(3200) // its timer closes it after 3 s
        run.idle(100)
        assertFalse(rules.isShowing)

        call { getTakeDone(mapOf("rewardType" to "daily")) } // the day's login award, taken elsewhere
        // Only after the refresh does the button show the award taken outside the screen.
        refresh { text(R.id.btn_daily_task) == "明日再来" }
        // 1688 + 500 = 2188 coins, shown as 0.22.
        assertEquals("0.22", text(R.id.tv_money_count))
        // After the refresh the sign list holds seven days.
        assertEquals(7, packets.adapter!!.itemCount)
    }

    @Test
    fun signTodayAfterTheRewardAdThenLottieAndDoubleDialog() {
        openMoneyTab()
        tapPacket(0)
        val sign = await("签到奖励")
        assertTrue(sign.texts().containsAll(listOf("199.99", "立即签到")))
        // Confirming starts the reward ad; the animation dialog and the double dialog follow it.
        sign.tap(R.id.tv_know)
        val double = await("观看视频广告")
        assertTrue(ever(DialogLottieBoom::class.java))
        assertEquals(1688 + 200, run.user.coins) // day 1: 100 + ecpm 1000 / 10
        assertEquals(1, run.user.signDays.size)
        assertEquals("已领取", packetText(0))
        // The stored sign progress after one signed day.
        assertEquals(0.142f, SPUtils.getInstance().getFloat("red_award_progress"))
        // 0.02 is the 200 coins just paid; 去翻倍 offers the double ad.
        assertTrue(double.texts().containsAll(listOf("0.02", "去翻倍")))
        double.tap(R.id.iv_close)
        assertTrue(run.until { ever(DialogGoldAnimation::class.java) })
        run.idle(2500)
        // 1888 coins after the gold animation, shown as 0.19.
        assertEquals("0.19", text(R.id.tv_money_count))
    }

    @Test
    fun aSecondSignTheSameDayIsRefused() {
        openMoneyTab()
        // the account signs today elsewhere while this screen still offers today's packet
        assertTrue(call { doSign(mapOf("x" to 1, "ecpm" to 0.0)) } is WmResultData.Success)
        // The same call a second time is turned down with the server's message.
        assertEquals("今日已签到", message(call { doSign(mapOf("x" to 1, "ecpm" to 0.0)) }))
        val coins = run.user.coins
        tapPacket(0)
        await("签到奖励").tap(R.id.tv_know)
        run.idle(3000)
        // The app's own sign after the ad is refused: no coins and still one sign day.
        assertEquals(coins, run.user.coins)
        assertEquals(1, run.user.signDays.size)
        assertFalse(ever(DialogLottieBoom::class.java))
        assertEquals("已领取", packetText(0)) // marked on the ad's reward; the refusal shows nothing
        // A signed packet answers with a toast, and so does a later day's packet, with another
        // text.
        tapPacket(0)
        assertEquals("今日已领取", run.toast())
        tapPacket(1)
        assertEquals("还没到领取时间", run.toast())
    }

    @Test
    fun dailyLoginTaskPaysOnceADay() {
        openMoneyTab()
        tap(R.id.btn_daily_task)
        val got = await("任务奖励")
        assertTrue(got.texts().containsAll(listOf("0.05", "立即领取")))
        // The server records the 500 coins against today.
        assertEquals(500, day.dailyAward)
        assertEquals(1688 + 500, run.user.coins)
        got.tap(R.id.tv_know)
        assertTrue(run.until { text(R.id.btn_daily_task) == "明日再来" })
        run.idle(2500)
        assertEquals("0.22", text(R.id.tv_money_count))
        // Dialogs shown so far; the second tap must add none.
        val shown = ShadowDialog.getShownDialogs().size
        tap(R.id.btn_daily_task)
        run.idle(1000)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(1688 + 500, run.user.coins)

        // A new server day makes the daily task open again.
        run.server.advanceDays(1)
        refresh { text(R.id.btn_daily_task) == "领取" }
    }

    @Test
    fun watchTenEpisodesTaskGoesToTheDramasThenPays() {
        openMoneyTab()
        // Before ten episodes, the button switches to the second tab instead of paying.
        tap(R.id.btn_watch_tv)
        run.idle(500)
        assertTrue(main.findViewById<View>(R.id.ll_two).isSelected)
        assertTrue(tab.isHidden && !main.supportFragmentManager.fragments.filterIsInstance<VideoFragment>().single().isHidden)
        assertEquals(0, day.movieViewAward)

        day.movieView = 10 // ten episodes watched
        // Coming back to the tab reloads the tasks, which now read 10 of 10.
        tapTab(R.id.ll_make_money)
        assertTrue(run.until { text(R.id.btn_watch_tv) == "领取" })
        assertEquals("观看短剧 (10/10)", text(R.id.tv_watch_tv_process))
        tap(R.id.btn_watch_tv)
        val got = await("任务奖励")
        // 1000 coins, shown as 0.1.
        assertTrue(got.texts().contains("0.1"))
        assertEquals(1000, day.movieViewAward)
        got.tap(R.id.tv_know)
        assertTrue(run.until { text(R.id.btn_watch_tv) == "明日再来" })
    }

    @Test
    fun unlockFifteenTaskPays() {
        // Seeded before main opens, so the first load already shows the task as done.
        openMoneyTab { day.movieUnlock = 15 }
        assertEquals("解锁短剧 (15/15)", text(R.id.tv_take_video_process))
        tap(R.id.btn_take_video_award)
        val got = await("任务奖励")
        // 1500 coins, shown as 0.15.
        assertTrue(got.texts().contains("0.15"))
        assertEquals(1500, day.movieUnlockAward)
        assertEquals(1688 + 1500, run.user.coins)
        got.tap(R.id.iv_close)
        assertTrue(run.until { text(R.id.btn_take_video_award) == "明日再来" })
    }

    @Test
    fun vipIsToldTheUnlockTaskIsVoid() {
        openMoneyTab {
            day.movieUnlock = 15
            // the app orders the new-member product; the server marks that order paid
            assertTrue(run.paidOrder("001"))
        }
        // After the paid order, the app stores the user as VIP once main loads.
        assertTrue(SPUtils.getInstance().getBoolean("is_vip"))
        tap(R.id.btn_take_video_award)
        // For a VIP the tap gives a toast only: nothing is paid and no reward dialog opens.
        assertEquals("您已是会员，该任务已无效", run.toast())
        run.idle(1000)
        assertEquals(0, day.movieUnlockAward)
        assertEquals(null, dialog("任务奖励"))
    }

    @Test
    fun boxTenTaskOpensTheBoxThenPays() {
        openMoneyTab()
        // Before ten boxes, the button opens the box dialog instead of paying.
        tap(R.id.btn_take_box_award)
        val box = await("开宝箱")
        assertTrue(box.texts().contains("立即开箱"))
        box.tap(R.id.iv_close)

        day.box = 10 // ten boxes opened
        // The refresh picks up the new server count.
        refresh { text(R.id.btn_take_box_award) == "领取" }
        tap(R.id.btn_take_box_award)
        val got = await("任务奖励")
        assertTrue(got.texts().contains("0.2"))
        // 2000 coins, shown as 0.2.
        assertEquals(2000, day.boxAllAward)
    }

    @Test
    fun watchAdTaskPaysAfterTheAdWithLottieAndDouble() {
        openMoneyTab()
        tap(R.id.btn_watch_ad)
        val double = await("观看视频广告")
        assertTrue(ever(DialogLottieBoom::class.java))
        assertEquals(1, day.adVideo)
        assertEquals(1688 + 300, run.user.coins) // 200 + ecpm 1000 / 10
        // 0.03 is those 300 coins.
        assertTrue(double.texts().containsAll(listOf("0.03", "去翻倍")))
        double.tap(R.id.iv_close)
        // Closing without doubling plays the gold animation and moves the progress to one of ten.
        assertTrue(run.until { ever(DialogGoldAnimation::class.java) && text(R.id.tv_watch_ad_process).endsWith("(1/10)") })
    }

    @Test
    fun doubleDialogChainsAdsAndKeepsTheRunningTotal() {
        openMoneyTab()
        tap(R.id.btn_watch_ad)
        await("观看视频广告").tap(R.id.tv_know) // 300, then doubled: 1115 pays 2 x 300
        // Each doubling is another ad, counted in adVideo.
        assertTrue(run.until { day.adVideo == 2 })
        val second = await("观看视频广告")
        // Running total 300 + 600 = 900 coins, shown as 0.09; the multiplier reads x1 here and x2
        // on the next dialog.
        assertTrue(second.texts().containsAll(listOf("0.09", "再次翻倍", "x1")))
        second.tap(R.id.tv_know)
        assertTrue(run.until { day.adVideo == 3 })
        val third = await("观看视频广告")
        // 300 + 600 + 600 = 1500 coins, shown as 0.15.
        assertTrue(third.texts().containsAll(listOf("0.15", "x2")))
        assertEquals(1688 + 300 + 600 + 600, run.user.coins)
        third.tap(R.id.iv_close)
        // Closing the chain sets both top-level counters back to 0.
        assertEquals(0, doubleCount)
        assertEquals(0, getMoneyCount)
        assertTrue(run.until { ever(DialogGoldAnimation::class.java) })
        run.idle(2500)
        // 1688 + 1500 = 3188 coins, shown as 0.32.
        assertEquals("0.32", text(R.id.tv_money_count))
    }

    @Test
    fun taskRefusalsAndADeadToken() {
        openMoneyTab { day.adVideo = 10 }
        assertEquals("明日再来", text(R.id.btn_watch_ad))
        // The app keeps the task's count and its cap in SharedPreferences, both 10 here.
        assertEquals(10 to 10, SPUtils.getInstance().run { getInt("watch_ad_number") to getInt("watch_ad_max_number") })
        // At the cap, the tap adds no ad view and opens no animation dialog.
        tap(R.id.btn_watch_ad)
        run.idle(1000)
        assertEquals(10, day.adVideo)
        assertFalse(ever(DialogLottieBoom::class.java))
        // task/done's -1 comes back with the server's words
        val refused = listOf(
            mapOf("rewardType" to "1014", "checkApp" to 1, "ecpm" to 1.0),
            mapOf("rewardType" to "1011"),
        ).map { (call { getTakeDone(it) } as WmResultData.ErrorMessage).message }
        // The first refusal comes from the daily cap seeded above, the second from a task the user
        // has not done.
        assertEquals(listOf("今日观看次数已达上限", "任务未完成"), refused)

        // Once the server stops accepting the token, a tap sends the app back to the splash screen
        // with its stored token emptied.
        run.server.expireToken(MmkvUtil.getString("token"))
        tap(R.id.btn_daily_task)
        run.follow(SplashActivity::class.java)
        assertEquals("", MmkvUtil.getString("token"))
        // The refused tap paid no daily award to that account.
        assertEquals(0, run.server.today(run.server.userByOpenId("tester")).dailyAward)
    }
}
