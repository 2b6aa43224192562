/*
 * Drives the invite and achievement screens through the running app against the test server. Each
 * test signs a user in and seeds server state: invitees through join, watched episodes through
 * today, and claimed medals through the user's map. It then goes from the main screen's money or
 * Mine tab, follows the activity the app starts, and checks texts read from views, toasts,
 * dialogs, the clipboard and server request counts. Taps on guarded controls first sleep real
 * time, because those guards count wall-clock time, which turning the looper does not advance.
 */
package com.garnevik.duan.jule.yuan

import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.ViewFlipper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnevik.duan.jule.yuan.dialog.MedalDetailDialog
import org.robolectric.shadows.ShadowDialog
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.achieve.AchieveActivity
import com.garnevik.duan.jule.yuan.ui.invite.InviteActivity
import com.garnevik.duan.jule.yuan.ui.invite.InviteFriendcontributionActivity
import com.garnevik.duan.jule.yuan.ui.invite.InviteIncomeActivity
import com.garnevik.duan.jule.yuan.ui.splash.SplashActivity
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 43-49: invite page, poster share, invite lists, achievement hall, medal claim, Mine's medal strip. */
@RunWith(RobolectricTestRunner::class)
class InviteAchieveJobsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own AppRun, server and API host.
     */
    private val run = AppRun()

    /**
     * Runs even when a test fails, so a running server or live activity can't spill into the next
     * test.
     */
    @After
    fun close() = run.close()

    /** A WeChat sign-in of a new user [openId] with [inviteCode], as the splash sends it. */
    private fun join(openId: String, inviteCode: String) {
        // Posts straight to the login endpoint rather than through the app, so the friend exists
        // only on the server and the device stays signed in as the inviter.
        val conn = URL(run.server.baseUrl() + "user/v1/loginByWx").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        // Each friend's openId differs, which the friend-list test relies on to find four separate
        // users.
        conn.outputStream.use { it.write("{\"code\":\"wxcode_${openId}_1\",\"inviteCode\":\"$inviteCode\"}".toByteArray()) }
        // Checks the body's code field rather than the HTTP status, so a refused invite code fails
        // here and not later on the page.
        assertEquals(200, JSONObject(conn.inputStream.reader().readText()).getInt("code"))
    }

    /** Taps a tab or button guarded by ClickUtil's one-second debounce. */
    private fun tap(root: View, id: Int) {
        // Real sleep: the debounce measures wall-clock time, which the paused looper clock does
        // not move.
        Thread.sleep(1000)
        run.click(root, id)
        // Gives the tab switch or the started activity 300 ms of looper time to settle.
        run.idle(300)
    }

    /**
     * Opens the main screen as the splash does, then lets its first loads run for 500 ms.
     */
    private fun main(): MainActivity = run.openMain().also { run.idle(500) }

    /** Main screen's money tab, then [button] on it. */
    private fun fromMoneyTab(button: Int) {
        val main = main()
        tap(main.window.decorView, R.id.ll_make_money)
        // Robolectric's ViewAnimator shadow divides by the child count: an empty barrage must not flip
        val flipper = main.findViewById<ViewFlipper>(R.id.vf_history)
        // Waits until the barrage has entries and flips; stopping it keeps later idles from
        // flipping it again.
        assertTrue(run.until { flipper.isFlipping })
        flipper.stopFlipping()
        tap(main.window.decorView, button)
    }

    /** Main screen's Mine tab, then [link] once the account has loaded. */
    private fun fromMine(link: Int): MainActivity {
        val main = main()
        tap(main.window.decorView, R.id.ll_three)
        // The invite row's listener and a filled medal strip both come from the loaded account, so
        // a tap before that would hit an unbound row.
        assertTrue(run.until {
            main.findViewById<View>(R.id.rl_invite)?.hasOnClickListeners() == true &&
                main.findViewById<RecyclerView>(R.id.rv_my_medal_show).childCount > 0
        })
        // A link of 0 only opens the tab; this is a plain click with no debounce wait.
        if (link != 0) run.click(main.window.decorView, link)
        return main
    }

    private fun loaded(invite: InviteActivity): InviteActivity = invite.also {
        // The code text is filled from the server's answer, so a non-empty code marks the page
        // loaded.
        assertTrue(run.until { it.findViewById<TextView>(R.id.tv_invite_code).text.isNotEmpty() })
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Each attached row becomes its texts, depth first; rows a RecyclerView has not laid out are
     * not counted.
     */
    private fun rows(list: RecyclerView): List<List<String>> =
        (0 until list.childCount).map { run.texts(list.getChildAt(it)) }

    private fun grid(hall: AchieveActivity, id: Int) = hall.findViewById<RecyclerView>(id)

    /** Per medal of a grid: its text and whether the "claimable" marker shows. */
    private fun medals(list: RecyclerView) = (0 until list.childCount).map {
        val item = list.getChildAt(it)
        // isShown is false if the marker or any ancestor is hidden, so a hidden parent also reads
        // as not claimable.
        item.findViewById<TextView>(R.id.tv_medal_name).text.toString() to item.findViewById<View>(R.id.tv_medal_can_take).isShown
    }

    private fun hallFromMine(): AchieveActivity {
        fromMine(R.id.tv_award_medal)
        val hall = run.follow(AchieveActivity::class.java)
        // Three medals in the first grid mark the hall's data as loaded.
        assertTrue(run.until { grid(hall, R.id.rv_break_achievement_icon_list).childCount == 3 })
        Thread.sleep(800) // each grid ignores taps for 800 ms (real clock) from the screen's start
        return hall
    }

    private fun tapMedal(hall: AchieveActivity, id: Int, position: Int): Dialog {
        // Clicks the item view itself; the idle lets the dialog show before the latest dialog is
        // read.
        grid(hall, id).getChildAt(position).performClick()
        run.idle()
        // Requires the newest dialog to be a showing MedalDetailDialog, so a closed earlier dialog
        // cannot pass.
        return run.dialog!!.also { assertTrue(it is MedalDetailDialog && it.isShowing) }
    }

    @Test
    fun job43InvitePageShowsCodeTotalsFriendSlotsAndRules() {
        run.signIn("inviter")
        val inviter = run.user
        // One friend joins with the inviter's code before the page opens, so the totals reflect
        // one invitee.
        join("friend1", inviter.inviteCode)
        fromMoneyTab(R.id.btn_invate)
        val invite = loaded(run.follow(InviteActivity::class.java))
        val page = invite.window.decorView
        assertEquals(inviter.inviteCode, text(page, R.id.tv_invite_code))
        assertEquals("1000", text(page, R.id.tv_invite_get_count))
        assertEquals("0.1", text(page, R.id.tv_withdraw_money))
        // Of the three slots, one invitee fills the first with its 0.10元 and the other two stay
        // free slots at 5元.
        assertEquals(listOf(listOf("0.10元"), listOf("5元"), listOf("5元")), rows(invite.findViewById(R.id.recy_friend)))

        run.click(page, R.id.ll_copy)
        val clip = run.app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(inviter.inviteCode, clip.getItemAt(0).text.toString())
        // Copying puts the code on the system clipboard and confirms it with a toast.
        assertEquals("已复制到剪切板", run.toast())

        run.click(page, R.id.iv_rule)
        // The rule dialog must show the app's own string resource, compared by its text.
        assertTrue(run.texts(run.dialog!!.window!!.decorView).contains(run.app.getString(R.string.invite_notification_content)))
    }

    @Test
    fun job44PosterIsSharedToWeChat() {
        run.signIn("inviter")
        val code = run.user.inviteCode
        // Registers the app's package so the app's installed check passes; the share test below
        // leaves it out to get the refusal.
        shadowOf(run.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        fromMine(R.id.rl_invite)
        val invite = loaded(run.follow(InviteActivity::class.java))
        // A real API object for the page, wrapped by delegation so that each sendReq is recorded
        // and still sent on.
        val real = WXAPIFactory.createWXAPI(invite, "", true)
        val sent = mutableListOf<BaseReq>()
        // Replaces the page's api field, so this must come after the page has loaded and before
        // the tap.
        invite.api = object : IWXAPI by real {
            override fun sendReq(req: BaseReq) = real.sendReq(req).also { sent += req }
        }
        run.click(invite.window.decorView, R.id.iv_introduction_btn)
        val entry = run.follow(WXEntryActivity::class.java)
        // The SDK's callback activity comes up and finishes itself at once.
        assertTrue(entry.isFinishing)
        val req = sent.single() as SendMessageToWX.Req
        // Scene 0 is SendMessageToWX.Req.WXSceneSession, a chat rather than the timeline.
        assertEquals(0, req.scene)
        val image = (req.message.mediaObject as WXImageObject).imageData
        val poster = URL(run.server.baseUrl() + "img/poster_$code.png").readBytes()
        // Compares decoded bitmaps, so the pixels must match whatever encoding the app sends.
        assertTrue(BitmapFactory.decodeByteArray(image, 0, image.size).sameAs(BitmapFactory.decodeByteArray(poster, 0, poster.size)))
        assertTrue(req.message.thumbData.isNotEmpty())
    }

    /** Inviter with four friends signed in with its code, on the invite page from Mine. */
    private fun inviteWithFourFriends(): InviteActivity {
        run.signIn("inviter")
        val code = run.user.inviteCode
        (1..4).forEach { join("friend$it", code) }
        fromMine(R.id.rl_invite)
        return loaded(run.follow(InviteActivity::class.java))
    }

    @Test
    fun job45InviteIncomeListShowsADayRow() {
        val invite = inviteWithFourFriends()
        run.click(invite.window.decorView, R.id.ll_income_more)
        val income = run.follow(InviteIncomeActivity::class.java)
        run.idle(300)
        // The expected date is the newest day key of the user's award map, read as epoch days, so
        // the row follows the server's day.
        val day = java.time.LocalDate.ofEpochDay(run.user.inviteAwardByDay.lastKey()).toString()
        // Four invitees at 0.1 each sum to a single day row of 0.4.
        assertEquals(listOf(listOf(day, "0.4")), rows(income.findViewById(R.id.recy_list)))
        // The alert shows when there is income; the no-invitee test expects it hidden.
        assertTrue(income.findViewById<View>(R.id.tv_alert).isShown)
    }

    @Test
    fun job46FriendContributionListShowsEveryFriendThePageOnlyThree() {
        val invite = inviteWithFourFriends()
        // Four friends joined, yet the page shows only three slots, each at 0.10元.
        assertEquals(List(3) { listOf("0.10元") }, rows(invite.findViewById(R.id.recy_friend)))
        run.click(invite.window.decorView, R.id.ll_contribute_more)
        val friends = run.follow(InviteFriendcontributionActivity::class.java)
        run.idle(300)
        val nicks = (1..4).map { run.server.userByOpenId("friend$it")!!.nick }
        // The full list holds all four nicknames in join order, each as the row's first text.
        assertEquals(nicks, rows(friends.findViewById(R.id.recy_list)).map { it[0] })
        // Here every row's last text reads 0.1元, while the invite page's slots read 0.10元.
        assertTrue(rows(friends.findViewById(R.id.recy_list)).all { it.last() == "0.1元" })
    }

    @Test
    fun job47AchievementHallShowsFourGridsWithStates() {
        run.signIn()
        val u = run.user
        // Five views today meet the first break-grid medal but not the next two, as the true and
        // false markers below show.
        run.server.today(u).movieView = 5
        // Marks time_1 claimed directly on the server's user, with no claim flow.
        u.medalsClaimed["time_1"] = System.currentTimeMillis()
        fromMoneyTab(R.id.btn_take_medal)
        val hall = run.follow(AchieveActivity::class.java)
        // Waits for the time grid to fill before reading the state line and the grids.
        assertTrue(run.until { grid(hall, R.id.rv_watch_video_time_icon_list).childCount == 3 })
        // One claimed medal (time_1) and one claimable medal (break_5) give the two counts.
        assertEquals("已获得1枚勋章，1枚待领取", text(hall.window.decorView, R.id.tv_achievement_state))
        assertEquals(listOf("单日看完5集" to true, "单日看完10集" to false, "单日看完20集" to false),
            medals(grid(hall, R.id.rv_break_achievement_icon_list)))
        assertEquals(listOf("连续3天看剧", "连续7天看剧", "连续15天看剧"), medals(grid(hall, R.id.rv_combo_name_icon_list)).map { it.first })
        assertEquals(listOf("累计看完10集", "累计看完50集", "累计看完100集"), medals(grid(hall, R.id.rv_watch_video_total_icon_list)).map { it.first })
        // The seeded time_1 medal is already claimed, so its marker shows nothing to claim.
        assertEquals(listOf("累计1天看剧" to false, "累计7天看剧" to false, "累计30天看剧" to false),
            medals(grid(hall, R.id.rv_watch_video_time_icon_list)))
    }

    @Test
    fun job48ClaimableMedalIsClaimedByRewardAd() {
        run.signIn()
        val u = run.user
        run.server.today(u).movieView = 5
        val hall = hallFromMine()
        val dialog = tapMedal(hall, R.id.rv_break_achievement_icon_list, 0)
        assertEquals("领取红包，点击领取", text(dialog.window!!.decorView, R.id.tv_btn_desc))
        // Coins are read before the claim so the increase can be checked afterwards.
        val coins = u.coins
        // Claiming goes through a reward ad, and an award dialog then takes the place of the
        // detail dialog.
        run.click(dialog.window!!.decorView, R.id.cstl_btn_take_red_award)
        // Waits for a showing dialog other than the detail one.
        assertTrue(run.until { run.dialog !== dialog && run.dialog?.isShowing == true })
        val award = run.dialog!!.window!!.decorView
        assertEquals("2.0元红包已到账", text(award, R.id.tv_btn_desc))
        // The award dialog dates the claim with the device's local date.
        assertEquals(java.time.LocalDate.now().toString() + " 获得", text(award, R.id.tv_medal_detail_title))
        assertEquals(coins + 200, u.coins) // 100 for the first level + ecpm 1000 / 10
        assertTrue(u.medalsClaimed.containsKey("break_5"))
        // After the claim, break_5 no longer shows the claimable marker.
        assertEquals("单日看完5集" to false, medals(grid(hall, R.id.rv_break_achievement_icon_list))[0])
        assertEquals("已获得1枚勋章，1枚待领取", text(hall.window.decorView, R.id.tv_achievement_state))
        // closing the award reloads the hall, which offers the award no more
        val loads = run.server.calls("/user/v1/medal/list")
        run.click(award, R.id.btn_close)
        // The reload is seen on the server side as one more list request.
        assertTrue(run.until { run.server.calls("/user/v1/medal/list") > loads })
        run.idle(500)
        // After the reload no medal detail dialog comes back.
        assertTrue(ShadowDialog.getShownDialogs().none { it is MedalDetailDialog && it.isShowing })
    }

    @Test
    fun job49MineTabShowsTheMedalStripAndCount() {
        run.signIn()
        run.user.medalsClaimed["time_1"] = System.currentTimeMillis()
        val main = fromMine(0)
        // Only the one seeded medal counts as obtained.
        assertEquals("已获得1枚勋章", text(main.window.decorView, R.id.tv_award_medal))
        // The strip shows four items even though only one medal is claimed.
        assertEquals(4, main.findViewById<RecyclerView>(R.id.rv_my_medal_show).childCount)
        // the claimed medal (first) shows its claimed icon
        val icon = main.findViewById<RecyclerView>(R.id.rv_my_medal_show).getChildAt(0).findViewById<ImageView>(R.id.iv_mine_achieve_medal)
        // Icons load asynchronously, so the test waits for the drawable.
        assertTrue(run.until { icon.drawable != null })
        val claimed = URL(run.server.baseUrl() + "img/medal_time_1_2.png").readBytes()
        // One pixel at (1,1) is compared with the served claimed-state image, enough to tell it
        // from another image.
        assertEquals(BitmapFactory.decodeByteArray(claimed, 0, claimed.size).getPixel(1, 1), (icon.drawable as BitmapDrawable).bitmap.getPixel(1, 1))
    }

    @Test
    fun shareNeedsWeChatStartsFromAFreeSlotTooAndShowsTheServersRefusal() {
        // The token is kept so the server can expire it later in this test.
        val token = run.signIn()
        fromMine(R.id.rl_invite)
        val invite = loaded(run.follow(InviteActivity::class.java))
        Thread.sleep(1000) // free slots take one tap a second (ClickUtil)
        // With no package installed in this test, tapping a free slot must end in the refusal
        // toast.
        invite.findViewById<RecyclerView>(R.id.recy_friend).getChildAt(0).performClick()
        assertTrue(run.until { run.toast() == "请先安装微信" })

        // a poster that can't be downloaded skips the share (an uncaught error ends the app, as on Android)
        val crashes = mutableListOf<Throwable>()
        // Collects uncaught errors from any thread instead of letting them end the run; the
        // finally block puts the default back for later tests.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // From here the server fails image requests.
            run.server.imagesDown(true)
            val poster = "/img/poster_${run.user.inviteCode}.png"
            Thread.sleep(1000)
            invite.findViewById<RecyclerView>(R.id.recy_friend).getChildAt(1).performClick()
            assertTrue(run.until { run.server.calls(poster) == 2 })
            run.idle(500)
            // No crash, and the refusal toast appears only once in all toasts shown, so the failed
            // download skipped the share before the install check.
            assertEquals(listOf<Throwable>(), crashes)
            assertEquals(1, run.toasts().count { it == "请先安装微信" })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null)
        }

        // The session ends on the server only; the app still holds the token.
        run.server.expireToken(token)
        run.click(invite.window.decorView, R.id.iv_introduction_btn)
        // The expired-session toast, a return to the splash and a cleared stored token together
        // show the app signed out.
        assertTrue(run.until { run.toast() == "登录已失效，请重新登录" })
        run.follow(SplashActivity::class.java)
        assertEquals("", MmkvUtil.getString("token"))
    }

    @Test
    fun noInviteesLeaveFreeSlotsAndEmptyLists() {
        run.signIn()
        fromMine(R.id.rl_invite)
        val invite = loaded(run.follow(InviteActivity::class.java))
        // With no invitees the total is 0 and all three slots stay free at 5元.
        assertEquals("0", text(invite.window.decorView, R.id.tv_invite_get_count))
        assertEquals(List(3) { listOf("5元") }, rows(invite.findViewById(R.id.recy_friend)))
        run.click(invite.window.decorView, R.id.ll_income_more)
        val income = run.follow(InviteIncomeActivity::class.java)
        run.idle(300)
        // An empty list shows its single placeholder row.
        assertEquals(listOf(listOf("您暂无邀请收益~")), rows(income.findViewById(R.id.recy_list)))
        // No income means no alert.
        assertTrue(!income.findViewById<View>(R.id.tv_alert).isShown)
        // Finishing income returns to the invite page, and AppRun.next ends it on the next follow.
        income.finish()
        run.click(invite.window.decorView, R.id.ll_contribute_more)
        val friends = run.follow(InviteFriendcontributionActivity::class.java)
        run.idle(300)
        assertEquals(listOf(listOf("您暂无好友贡献～")), rows(friends.findViewById(R.id.recy_list)))
    }

    @Test
    fun medalDialogOfUnreachedAndClaimedMedalsOffersNoClaim() {
        run.signIn()
        run.user.medalsClaimed["time_1"] = System.currentTimeMillis()
        val hall = hallFromMine()
        // The first combo medal is neither reached nor claimed.
        val unreached = tapMedal(hall, R.id.rv_combo_name_icon_list, 0).window!!.decorView
        assertEquals("尚未获得", text(unreached, R.id.tv_medal_detail_title))
        // An unreached medal offers no claim button.
        assertTrue(!unreached.findViewById<View>(R.id.cstl_btn_take_red_award).isShown)
        // Closed first, so the next tap's dialog is the newest one.
        run.click(unreached, R.id.btn_close)
        val claimed = tapMedal(hall, R.id.rv_watch_video_time_icon_list, 0).window!!.decorView
        assertEquals(java.time.LocalDate.now().toString() + " 获得", text(claimed, R.id.tv_medal_detail_title))
        // A medal that is already claimed offers no claim button either.
        assertTrue(!claimed.findViewById<View>(R.id.cstl_btn_take_red_award).isShown)
        // Opening both dialogs claims nothing; only the seeded time_1 is left.
        assertEquals(setOf("time_1"), run.user.medalsClaimed.keys)
    }
}
