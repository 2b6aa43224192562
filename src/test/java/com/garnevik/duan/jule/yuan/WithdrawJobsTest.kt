/*
 * Drives the app's withdraw flows end to end under Robolectric and checks both what the screens
 * show and what the backend recorded for `run.user` (coins, withdrawals, ad counts, WeChat
 * binding). Each test starts with either a signed-in user (`run.signIn`) or a device sign-in
 * (`run::firstStart`). It then uses `openMain` to set `main`, which `tap` and `mine` read, so
 * `openMain` must come first. Next it reaches `WithdrawActivity` through `openWithdraw`, picks an
 * option and presses withdraw through `withdraw`, which waits on a condition of the test's
 * choosing. `cash` sends withdrawals straight through the app's repository to give a user history,
 * and `close` shuts `run` after every test.
 */
package com.garnevik.duan.jule.yuan

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.repository.HGMakeMoneyRepository
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.makemoney.WithDrawRecordsActivity
import com.garnevik.duan.jule.yuan.ui.makemoney.WithdrawActivity
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.wxapi.WXEntryActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import android.graphics.Bitmap
import android.graphics.Canvas

/** Jobs 38-42: withdraw screen, withdraw request, earn by ad, bind WeChat, withdraw records. */
@RunWith(RobolectricTestRunner::class)
class WithdrawJobsTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own `AppRun`, and
     * `close` releases it afterwards.
     */
    private val run = AppRun()
    /**
     * Reading this before `openMain` has run throws `UninitializedPropertyAccessException`, so
     * `tap`, `mine` and the default entry of `openWithdraw` all depend on `openMain` being called
     * first.
     */
    private lateinit var main: MainActivity

    @After
    fun close() = run.close()

    /**
     * The main screen, its first-login reward given (so the coins set after it stay as set). [start]
     * run.firstStart signs a new user in by device: an account not bound to WeChat.
     */
    private fun openMain(coins: Int? = null, start: () -> MainActivity = run::openMain) {
        main = start()
        assertTrue(run.until { run.user.firstAward != 0 })
        run.idle(300)
        // With null the balance stays as the first-login reward left it, as in
        // job41BindWeChatFromMine.
        coins?.let { run.user.coins = it }
    }

    private fun tap(id: Int) {
        Thread.sleep(1000) // the tab bar and the money tab take one tap a second (ClickUtil)
        // The `!!` makes a view id that is missing from the main screen fail right here.
        main.findViewById<View>(id)!!.performClick()
        run.idle(300)
    }

    /**
     * `single()` throws when the fragment manager holds no `CkMineFragment` or more than one, so
     * the mine tab (`ll_three`) must already have been opened.
     */
    private fun mine(): CkMineFragment = main.supportFragmentManager.fragments.filterIsInstance<CkMineFragment>().single()

    /** Mine → 提现 (or [entry]), loaded: balance and limit badges shown. */
    private fun openWithdraw(entry: () -> Unit = { tap(R.id.ll_three); mine().requireView().findViewById<View>(R.id.rl_withdraw).performClick() }): WithdrawActivity {
        entry()
        val w = run.follow(WithdrawActivity::class.java)
        // The wait covers both the daily task data and the 50 yuan limit badge, so the text
        // assertions that follow don't run against a screen still loading.
        assertTrue(run.until { w.mViewModel.dailyTaskBean.value != null && w.findViewById<View>(R.id.ll_limit_num_50).visibility == View.VISIBLE })
        return w
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    /**
     * Defaults to the latest dialog. The `!!`s make a missing dialog or window fail at once
     * instead of matching nothing.
     */
    private fun dialogTexts(d: Dialog? = run.dialog) = run.texts(d!!.window!!.decorView)
    /**
     * `getShownDialogs` still lists dialogs that were dismissed, so only the ones still showing
     * are kept.
     */
    private fun shown(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** Taps 提现 (one tap a second, ClickUtil) and waits for [done]. */
    private fun withdraw(w: WithdrawActivity, done: () -> Boolean) {
        Thread.sleep(1000)
        run.click(w.window.decorView, R.id.btn_withdraw)
        assertTrue(run.until(done = done))
    }

    /** A signed doCash as the app sends it (HGMakeMoneyRepository), to give a user withdrawal history. */
    private fun cash(code: Int) = run.offMain {
        // `runBlocking` waits for the request's result on the thread `run.offMain` supplies. In
        // these tests code 1 is the 0.3 yuan option, 9 is 1 yuan and 10 is 10 yuan, and `fid` is
        // sent empty.
        runBlocking { GlobalContext.get().koin.get<HGMakeMoneyRepository>().doCash(mapOf("productCode" to code, "fid" to "")) }
    }

    @Test
    fun job38WithdrawScreenShowsBalanceByTierOptionsLimitsAndProgress() {
        run.signIn()
        openMain(coins = 51688)
        // The tier is read from this count, which is set after `openMain` and before the screen
        // loads.
        run.user.videoNumber = 600 // 500-799 ads watched: 1000 coins a yuan
        val w = openWithdraw()
        val root = w.window.decorView
        // 51688 coins at 1000 a yuan is 51.688, shown rounded as 51.69.
        assertEquals("51.69", text(root, R.id.tv_money_count))
        assertEquals(listOf("0.3元", "1元", "5元", "10元", "50元", "100元"),
            listOf(R.id.tv_withdraw_zero_point_3, R.id.tv_withdraw_1, R.id.tv_withdraw_5, R.id.tv_withdraw_10, R.id.tv_withdraw_50, R.id.tv_withdraw_100).map { text(root, it) })
        // Remaining counts for the 0.3, 1, 5 and 10 yuan options. Job39 and the records test rely
        // on the 1 yuan count of 3 and the single 0.3.
        assertEquals(listOf("1", "3", "1", "1"),
            listOf(R.id.tv_limit_num_zero_point_3, R.id.tv_limit_num_1, R.id.tv_limit_num_5, R.id.tv_limit_num_10).map { text(root, it) })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ll_limit_num_100).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.ll_gear_3).visibility) // no paid new-member order
        // the 10% node is reached and its label is the highlighted one
        val label = { id: Int -> root.findViewById<View>(R.id.withdraw_process_animation).findViewById<View>(id).findViewById<TextView>(R.id.tv_withdraw_percent).currentTextColor }
        assertEquals(w.getColor(R.color.white), label(R.id.tv_withdraw_percent_10))
        assertEquals(w.getColor(R.color.black), label(R.id.tv_withdraw_percent_1))
        // 600 is a third of the way from the 10% node (500) to the 50% node (800): the bar ends at 4/9
        val bar = root.findViewById<View>(R.id.pv_withdraw_process)
        // Lets pending UI work run before the bar is drawn into a bitmap.
        run.idle(600)
        val drawn = Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888).also { bar.draw(Canvas(it)) }
        // 4/9 is about 44 percent, so the pixel at 40 percent has the filled color and the one at
        // 50 percent still has the track color.
        assertEquals(listOf(0xFFFD555B.toInt(), 0xFFFFE9D1.toInt()), listOf(40, 50).map { drawn.getPixel(bar.width * it / 100, bar.height / 2) })
    }

    @Test
    fun job39WithdrawRequestIsSignedDeductsCoinsAndRefreshes() {
        run.signIn()
        openMain(coins = 12000)
        val w = openWithdraw()
        val root = w.window.decorView
        // At the default tier 10000 coins make a yuan: 12000 gives 1.20.
        assertEquals("1.20", text(root, R.id.tv_money_count))
        run.click(root, R.id.tv_withdraw_1)
        withdraw(w) { run.dialog?.isShowing == true && "您已成功发起提现，请耐心等待" in dialogTexts() }
        assertEquals(listOf(9), run.user.withdrawals.map { it.productCode })
        // The 1 yuan request (code 9) costs 10000 of the 12000 coins, leaving 2000. The refreshed
        // screen then shows 0.20 and the 1 yuan count drops from 3 to 2.
        assertEquals(2000, run.user.coins)
        assertTrue(run.until { text(root, R.id.tv_money_count) == "0.20" && text(root, R.id.tv_limit_num_1) == "2" })
    }

    /** A user with a 0.3 cash before (the money tab's barrage lists it: Robolectric's ViewFlipper shadow divides by the child count). */
    private fun moneyTabThenWithdraw(adsToday: Int): WithdrawActivity {
        run.signIn()
        openMain(coins = 17000)
        // The 0.3 cash costs 3000 coins, so 17000 becomes 14000 before any ad, which is the
        // balance `earnByAdStopsAtTheDaysCap` ends on.
        cash(1)
        run.server.today(run.user).adVideo = adsToday
        tap(R.id.ll_make_money) // the money tab stores the day's ad count and cap
        // The stored cap of 10 is what `adsToday` is measured against: 0 leaves room for ads, 10
        // reaches the cap.
        assertTrue(run.until { SPUtils.getInstance().getInt("watch_ad_max_number") == 10 })
        val w = openWithdraw { tap(R.id.ll_withdraw_btn) }
        // 5 yuan needs 50000 coins against about 14000, so the request brings up the short-balance
        // dialog, whose positive button starts the ad path.
        run.click(w.window.decorView, R.id.tv_withdraw_5)
        withdraw(w) { run.dialog?.isShowing == true && "提现金额不足，观看广告赚钱吧" in dialogTexts() }
        Thread.sleep(1000)
        run.click(run.dialog!!.window!!.decorView, R.id.btn_positive)
        return w
    }

    @Test
    fun job40ShortBalanceOffersAdsThatEarnCoins() {
        val w = moneyTabThenWithdraw(adsToday = 0)
        assertTrue(run.until { shown().any { "0.03" in dialogTexts(it) } }) // 1014: 200 + ecpm 1000 / 10
        // The first ad adds 300 coins (0.03 yuan): 14000 becomes 14300.
        assertEquals(14300, run.user.coins)
        Thread.sleep(1000)
        run.click(shown().last().window!!.decorView, R.id.tv_know) // the doubling ad: 1115
        assertTrue(run.until { shown().any { "0.09" in dialogTexts(it) } })
        // The doubling ad adds another 600, making 14900 coins, which the screen shows as 1.49
        // once the dialog closes.
        assertEquals(14900, run.user.coins)
        assertEquals(2, run.server.today(run.user).adVideo)
        run.click(shown().last().window!!.decorView, R.id.iv_close)
        assertTrue(run.until { text(w.window.decorView, R.id.tv_money_count) == "1.49" })
    }

    @Test
    fun earnByAdStopsAtTheDaysCap() {
        moneyTabThenWithdraw(adsToday = 10)
        assertTrue(run.until { run.dialog?.isShowing == true && "今日视频任务已完成" in dialogTexts() })
        assertEquals(10, run.server.today(run.user).adVideo)
        // No ad runs at the cap, so the balance stays where the 0.3 cash left it.
        assertEquals(14000, run.user.coins)
    }

    @Test
    fun job41BindWeChatFromTheWithdrawScreen() {
        MmkvUtil.set("payModel", 1) // never written in the tree: the value that turns the WeChat check on
        openMain(coins = 5000, start = run::firstStart)
        val w = openWithdraw()
        withdraw(w) { run.dialog?.isShowing == true && "为了账户安全，需要先绑定微信" in dialogTexts() }
        // The bind prompt blocks the request before it reaches the server.
        assertTrue(run.user.withdrawals.isEmpty())
        run.click(run.dialog!!.window!!.decorView, R.id.btn_positive)
        run.follow(WXEntryActivity::class.java)
        assertTrue(run.until { run.user.bindWx })
        assertTrue(run.user.nick.startsWith("微信用户"))
        // Waits until both the stored flag and the screen's account data report the binding, so
        // the retry below is not stopped by the bind check again.
        assertTrue(run.until { SPUtils.getInstance().getBoolean("bind_wx") && w.mMainViewModel.userAccountBeanData.value!!.bindWx })
        withdraw(w) { run.user.withdrawals.size == 1 }
    }

    @Test
    fun job41BindWeChatFromMine() {
        openMain(start = run::firstStart)
        tap(R.id.ll_three)
        val root = mine().requireView()
        assertTrue(run.until { root.findViewById<View>(R.id.mine_rl_photo).visibility == View.VISIBLE })
        root.findViewById<View>(R.id.mine_rl_photo).performClick()
        run.follow(WXEntryActivity::class.java)
        assertTrue(run.until { root.findViewById<View>(R.id.mine_rl_photo_wx).visibility == View.VISIBLE })
        val u = run.user
        assertTrue(u.bindWx)
        assertEquals(u.nick, text(root, R.id.tv_user_wx_name))
        // The open id saved in the `wx_standin` preferences during sign-in is the one the server
        // stored for the user.
        assertEquals(run.app.getSharedPreferences("wx_standin", 0).getString("open_id", null), u.openId)
    }

    @Test
    fun job42WithdrawRecordsPagedByTenWithStatusesAndEmptyView() {
        run.signIn()
        openMain(coins = 400000)
        var w = openWithdraw()
        run.click(w.window.decorView, R.id.cstl_withdraw_history)
        var records = run.follow(WithDrawRecordsActivity::class.java)
        run.idle(500)
        assertTrue(records.withDrawDataList.isEmpty())
        assertTrue("暂无提现记录～" in run.texts(records.findViewById(R.id.recy_list)))
        // Both screens are closed and the started activities drained, so the second `openWithdraw`
        // follows freshly started activities.
        records.finish()
        w.finish()
        run.next()
        // Each day's requests stay within the per-day counts from job38 (three at 1 yuan, one at
        // 10). Code 1, the once-ever 0.3, is sent only on the first day, which gives 11 records in
        // all.
        listOf(9, 9, 9, 2, 10, 1).forEach { assertTrue(cash(it) is WmResultData.Success) }
        run.server.advanceDays(1)
        listOf(9, 9, 9, 2, 10).forEach { assertTrue(cash(it) is WmResultData.Success) }
        // Statuses run 0 to 4 by index. Newest first, the first five rows are indexes 10, 9, 8, 7
        // and 6, with statuses 0, 4, 3, 2 and 1, matching the five labels checked below.
        run.user.withdrawals.forEachIndexed { i, x -> x.status = i % 5 }
        w = openWithdraw()
        run.click(w.window.decorView, R.id.cstl_withdraw_history)
        records = run.follow(WithDrawRecordsActivity::class.java)
        assertTrue(run.until { records.withDrawDataList.size == 10 })
        val list = records.findViewById<RecyclerView>(R.id.recy_list)
        run.idle(500)
        // newest first: the 11th cash (10 元, status 0) heads the list
        assertEquals("10", text(list.getChildAt(0), R.id.tv_withdraw_money))
        assertEquals(listOf("提现中", "审核通过", "审核不通过", "提现失败", "提现成功"), (0 until 5).map { text(list.getChildAt(it), R.id.tv_status) })
        val pull = records.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smart_refresh)
        pull.autoLoadMore()
        assertTrue(run.until { records.withDrawDataList.size == 11 })
        // The 11th record, loaded as a second page, is index 0: the first cash, at 1 yuan.
        assertEquals("1", records.withDrawDataList.last().amount) // the first cash, code 9
        run.user.withdrawals.clear() // the server's records are gone: a pull shows the empty list
        // A refresh is only started once the layout is idle again after the load-more.
        assertTrue(run.until { pull.state == com.scwang.smart.refresh.layout.constant.RefreshState.None } && pull.autoRefresh())
        assertTrue(run.until { records.withDrawDataList.isEmpty() })
        run.idle(500)
        assertEquals(listOf("暂无提现记录～"), run.texts(list))
    }

    @Test
    fun withdrawChecksBalanceAndShowsServerRefusals() {
        run.signIn()
        // 0.3 yuan needs 3000 coins, so this balance falls one coin short even though the screen
        // shows 0.30.
        openMain(coins = 2999) // 0.2999 yuan: the screen rounds it to 0.30
        val w = openWithdraw()
        val root = w.window.decorView
        assertEquals("0.30", text(root, R.id.tv_money_count))
        MmkvUtil.set("payModel", 2) // Alipay: its bind button only closes
        withdraw(w) { run.dialog?.isShowing == true && "为了账户安全，需要先绑定支付宝" in dialogTexts() }
        run.click(run.dialog!!.window!!.decorView, R.id.btn_positive)
        assertFalse(run.dialog!!.isShowing)
        // With 0 neither bind check runs, so the next requests reach the balance checks.
        MmkvUtil.set("payModel", 0)
        run.click(root, R.id.tv_withdraw_1)
        withdraw(w) { run.dialog?.isShowing == true && "提现金额不足，观看广告赚钱吧" in dialogTexts() }
        run.click(run.dialog!!.window!!.decorView, com.luck.rs.R.id.iv_close)
        run.click(root, R.id.tv_withdraw_zero_point_3)
        // The screen lets the 0.3 request through because it shows 0.30, but the server refuses it
        // and leaves the 2999 coins untouched.
        withdraw(w) { shown().any { "金币余额不足" in dialogTexts(it) } }
        assertEquals(w.getString(R.string.so_sorry), text(shown().last().window!!.decorView, R.id.tv_title))
        assertTrue(run.user.withdrawals.isEmpty())
        assertEquals(2999, run.user.coins)

        // the 0.3 option is once ever: the badge counts it down and the server refuses the next
        run.user.coins = 10000
        run.click(shown().last().window!!.decorView, R.id.tv_know_btn)
        withdraw(w) { run.user.withdrawals.size == 1 }
        assertTrue(run.until { text(root, R.id.tv_limit_num_zero_point_3) == "0" })
        // Closes every showing dialog so that the next wait can only match the new refusal.
        shown().forEach { it.dismiss() }
        withdraw(w) { shown().any { "该档位提现次数已用完" in dialogTexts(it) } }
        // The accepted 0.3 request took 3000 of the 10000 coins. The refused second request took
        // nothing.
        assertEquals(7000, run.user.coins)
    }

    @Test
    fun newMemberCashNeedsAPaidNewMemberOrder() {
        run.signIn()
        // The paid order makes the screen show the new-member option (`ll_gear_3`), which pays out
        // even with 0 coins.
        assertTrue(run.paidOrder("001"))
        openMain(coins = 0)
        val w = openWithdraw()
        val root = w.window.decorView
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ll_gear_3).visibility)
        assertEquals("1.00", text(root, R.id.tv_withdraw_11))
        run.click(root, R.id.tv_withdraw_11)
        withdraw(w) { run.user.payBackUsed && run.dialog?.isShowing == true && "您已成功发起提现，请耐心等待" in dialogTexts() }
        // The new-member payout is stored as code 99 for 1 yuan. It is then hidden and its
        // preference flag cleared.
        assertEquals(listOf(99 to "1"), run.user.withdrawals.map { it.productCode to it.amount })
        assertEquals(View.GONE, root.findViewById<View>(R.id.ll_gear_3).visibility)
        assertFalse(SPUtils.getInstance().getBoolean("new_member_pay_back_show"))
    }

    @Test
    fun bindWeChatTakenByAnotherAccountIsRefused() {
        // this installation's WeChat account already signed in as a user of its own
        run.app.getSharedPreferences("wx_standin", 0).edit().putString("open_id", "owner").commit()
        // The server already holds a user with open id `owner`, and WeChat sign-in on this install
        // returns that same id.
        run.wxUser("owner")
        MmkvUtil.set("payModel", 1)
        openMain(coins = 5000, start = run::firstStart)
        // Keeps the device-signed user so the checks below test that account and no other.
        val me = run.user
        val w = openWithdraw()
        withdraw(w) { run.dialog?.isShowing == true && "为了账户安全，需要先绑定微信" in dialogTexts() }
        run.click(run.dialog!!.window!!.decorView, R.id.btn_positive)
        run.follow(WXEntryActivity::class.java)
        assertTrue(run.until { run.toast() == "该微信已绑定其他账号" })
        assertFalse(me.bindWx)
        assertEquals(null, me.openId)
    }
}
