/*
 * Robolectric tests for the drama side of the app. They cover the home list and its tabs, opening
 * a drama's detail, playback and history rows, unlocking locked episodes through ads, rewards, the
 * episode picker, VIP, the short-video feed, the history and search screens, and the news
 * fragment. Most tests sign in and open the main screen through main(). Helpers then find views,
 * find shown dialogs by their text, read the drama's history row through the DAO, and open the
 * episode picker. Assertions read the fake server's per-day record through day, its user record
 * and the local history rows. They poll with until because requests and playback finish only as
 * the clock moves.
 */
package com.garnevik.duan.jule.yuan

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.sdk.djx.model.DJXDrama
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garnevik.duan.jule.yuan.adapter.HomeVideoListAdapter
import com.garnevik.duan.jule.yuan.adapter.HomeVideoTabItemAdapter
import com.garnevik.duan.jule.yuan.bean.PayCancelEvent
import com.garnevik.duan.jule.yuan.bean.video.VideoDetailIndexBean
import com.garnevik.duan.jule.yuan.bean.video.VideoHistoryItemBean
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.ext.isOpening
import com.garnevik.duan.jule.yuan.ext.openDetail
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.content.WmNewsCache
import com.garnevik.duan.jule.yuan.ui.content.WmNewsFragment
import com.garnevik.duan.jule.yuan.ui.home.HomeSmallVideoFragment
import com.garnevik.duan.jule.yuan.ui.videoFragment.AdAlertDialogActivity
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoDetailActivity
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoHistoryActivity
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoSearchActivity
import com.garnevik.duan.jule.yuan.widget.VideoGatherDialog
import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.dp.DPSdk
import com.solrato.base.JPSky
import org.robolectric.util.ReflectionHelpers
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import com.garnevik.duan.jule.yuan.ext.WmConstans
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** Jobs 17-29 and 65: drama list, detail and playback, unlocks, rewards, picker, history, search, feeds. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh AppRun and the init
     * block below runs once per test.
     */
    private val run = AppRun()

    init {
        // frames (Lottie's too) only as the clock moves: else a running animation moves the clock in idle()
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun close() {
        run.close()
        ShadowChoreographer.setPaused(false)
    }

    /**
     * A getter, so each read asks the server again. A polled until therefore sees the current
     * day's counters for the signed-in user.
     */
    private val day get() = run.server.today(run.user)
    /**
     * The text that identifies the SDK unlock offer. dialogWith matches dialogs by substring, so
     * this finds that offer among the shown dialogs.
     */
    private val SDK_AD = "看激励视频解锁1集剧情"

    /** A signed-in user who already had the first-login reward, on the main screen. */
    private fun main(): MainActivity {
        run.signIn()
        // Set before openMain, so the account the main screen loads already has the reward.
        run.user.firstAward = 1688
        return run.openMain()
    }

    /**
     * requireView throws if the home fragment has no view yet, which fails the test at that point.
     */
    private fun home(main: MainActivity) = main.wmHomeFragment!!.requireView()

    /** The dramas of the home list's grid rows, in order. */
    private fun dramas(main: MainActivity): List<DJXDrama> =
        (home(main).findViewById<RecyclerView>(R.id.recy_video_list).adapter as HomeVideoListAdapter)
            .data.filter { it.itemType == 1 }.flatMap { it.data ?: emptyList() }

    /**
     * RecyclerView only binds holders for positions laid out on screen, so it scrolls first and
     * waits until the holder exists. idle afterwards lets the click's handlers run.
     */
    private fun tap(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        assertTrue(run.until { list.findViewHolderForAdapterPosition(position) != null })
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        run.idle()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The shown dialog that holds [text]. */
    private fun dialogWith(text: String): Dialog? = ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && run.texts(it.window!!.decorView).any { t -> text in t } }

    /**
     * Throws a null-pointer error if no showing dialog holds the text, which fails the test at
     * that step.
     */
    private fun press(text: String, id: Int) = run.click(dialogWith(text)!!.window!!.decorView, id)

    /** The drama detail as the app opens it, its widget up. */
    private fun detail(main: Activity, id: Long = 1001): VideoDetailActivity {
        // openDetail is the app's own entry point. When the drama is known, it starts the detail
        // activity, and follow picks up that started intent.
        openDetail(main, id)
        val d = run.follow(VideoDetailActivity::class.java)
        // The player widget's fragment view appears later. Tests that read dpWidget rely on this
        // wait.
        assertTrue(run.until { d.dpWidget?.fragment?.view != null })
        return d
    }

    /**
     * History rows are keyed by the drama id as a string. They are read through offMain.
     */
    private fun row(id: Long = 1001): VideoRecordHistoryBean? = run.offMain { run.app.db!!.dao().queryById(id.toString()) }

    /**
     * Tapping video_detail_view opens a VideoGatherDialog sheet. last() takes the newest one when
     * earlier sheets are still in the fragment manager.
     */
    private fun picker(d: VideoDetailActivity): RecyclerView {
        d.findViewById<View>(R.id.video_detail_view).performClick()
        run.idle(300)
        val sheet = d.supportFragmentManager.fragments.filterIsInstance<VideoGatherDialog>().last()
        return sheet.requireView().findViewById(R.id.recy_content)
    }


    @Test
    fun homeListPagesTheCatalogueByTab() {
        run.signIn()
        run.user.firstAward = 1688
        // 12345 coins are expected to show as 1.23, which is the count divided by 10000 to two
        // places.
        run.user.coins = 12345
        val main = run.openMain()
        // The first page brings nine dramas, 1001 to 1009, in order. The next load adds three,
        // making 12, and the load after that returns none.
        assertTrue(run.until { dramas(main).size == 9 })
        assertEquals((1001L..1009L).toList(), dramas(main).map { it.id })
        assertTrue(run.until { text(main, R.id.tv_video_money) == "收益：1.23元" })

        val refresh = home(main).findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
        refresh.autoLoadMore()
        assertTrue(run.until { dramas(main).size == 12 && refresh.state == RefreshState.None })
        refresh.autoLoadMore()
        // After the empty third load the page counter is 3 and load-more ends, so the next
        // autoLoadMore returns false.
        assertTrue(run.until { main.wmHomeFragment!!.page == 3 && refresh.state == RefreshState.None })
        assertFalse(refresh.autoLoadMore()) // the empty page turned load-more off

        val tabs = home(main).findViewById<RecyclerView>(R.id.recy_video_class_tab)
        assertTrue(run.until { tabs.adapter!!.itemCount == 5 })
        assertEquals(listOf("精品推荐", "都市", "逆袭", "古装", "甜宠"), (tabs.adapter as HomeVideoTabItemAdapter).data.map { it.name })
        // Position 2 is the third tab name. Its list holds only 1002, 1006 and 1009.
        tap(tabs, 2)
        assertTrue(run.until { dramas(main).map { it.id } == listOf(1002L, 1006L, 1009L) })

        home(main).findViewById<View>(R.id.iv_class_more).performClick()
        run.idle()
        // The more button opens a dialog of chips. Chip 4 loads 1004, 1008 and 1012 and moves the
        // tab adapter's selected index to 4.
        val chip = run.dialog!!.findViewById<com.google.android.material.chip.ChipGroup>(R.id.cpg).getChildAt(4)
        chip.performClick()
        assertTrue(run.until { dramas(main).map { it.id } == listOf(1004L, 1008L, 1012L) })
        assertEquals(4, (tabs.adapter as HomeVideoTabItemAdapter).index)

        // the user leaves while a tab's dramas are on their way: the answer finds the list gone
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Two back presses leave the main screen while the tab request is still pending. next and
        // idle then let the answer arrive after the screen is destroyed, and the test only checks
        // that it is destroyed.
        main.onBackPressed()
        main.onBackPressed()
        run.next()
        run.idle()
        assertTrue(main.isDestroyed)
    }

    @Test
    fun tappingADramaOfTheListOpensItsDetail() {
        val main = main()
        assertTrue(run.until { dramas(main).size == 9 })
        val list = home(main).findViewById<RecyclerView>(R.id.recy_video_list)
        // The index of the first grid row in the outer list. Its inner recycler holds the dramas,
        // and inner position 1 is the second drama, 1002.
        val row = (list.adapter as HomeVideoListAdapter).data.indexOfFirst { it.itemType == 1 }
        assertTrue(run.until { list.findViewHolderForAdapterPosition(row) != null })
        tap(list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.rv_item_video_recycle), 1)
        val d = run.follow(VideoDetailActivity::class.java)
        assertEquals(1002L, d.drama!!.id)
        assertTrue(run.until { text(d, R.id.tv_video_name) == "重生之逆袭人生" })
        // The total label joins the drama's title and its episode count, here 40.
        assertEquals("重生之逆袭人生·共40集", text(d, R.id.tv_video_total))
    }

    @Test
    fun openDetailOpensOneDramaAtATimeAndNothingForAnUnknownId() {
        val main = main()
        // 9999 is not in the catalogue. After 300 ms, isOpening is false again and no activity has
        // started.
        openDetail(main, 9999)
        run.idle(300)
        assertFalse(isOpening)
        assertNull(shadowOf(run.app).nextStartedActivity)
        openDetail(main, 1003)
        openDetail(main, 1004) // dropped: a request is on the way
        val d = run.follow(VideoDetailActivity::class.java)
        assertEquals(1003L, d.drama!!.id)
        // The dropped 1004 request left no second intent behind.
        assertNull(shadowOf(run.app).nextStartedActivity)
    }

    @Test
    fun playbackGoesThroughTheEpisodesAndKeepsTheHistoryRow() {
        val main = main()
        val d = detail(main)
        assertEquals("第1集", text(d, R.id.tv_video_index))
        assertEquals("总裁的契约新娘·共24集", text(d, R.id.tv_video_total))
        // The first play writes the history row: episode 1 is current, and episodes 1 to 3 are
        // unlocked.
        assertTrue(run.until { row()?.current == 1 })
        assertEquals(listOf("1", "2", "3"), row()!!.unlockedIndex)

        // Playback runs on the clock. Within 15 s episode 1 ends, episode 2 starts, and the row's
        // current moves to 2.
        assertTrue(run.until(15000) { text(d, R.id.tv_video_index) == "第2集" })
        assertTrue("第2集" in run.texts(d.dpWidget!!.fragment.view))
        assertTrue(run.until { row()!!.current == 2 })

        d.finish()
        run.next()
        // Reopening the same drama resumes at the row's current episode, 2, both in the widget and
        // in the label.
        val again = detail(main)
        assertEquals(2, again.dpWidget!!.currentDramaIndex)
        assertEquals("第2集", text(again, R.id.tv_video_index))
    }

    @Test
    fun lockedEpisodesUnlockThroughTheSdkAdOneOrTheServersCount() {
        // The server's retained-unlock count is set to 6. WmConstans.freeSet takes that value
        // after sign-in, and the later offer dialog shows it.
        run.server.setConfig("retain_unlock_episodes", 6)
        val main = main()
        assertTrue(run.until { WmConstans.freeSet == 6 })
        val d = detail(main)
        // Episodes 1 to 3 are unlocked, so playback reaching episode 4 brings the SDK offer. The
        // limit allows for three episodes of playback.
        assertTrue(run.until(40000) { dialogWith(SDK_AD) != null })
        assertEquals(4, d.dpWidget!!.currentDramaIndex)
        assertTrue(run.until(5000) { day.movieUnlock == 1 }) // the 3 s countdown started the ad: one episode
        assertEquals(1, run.user.videoNumber)

        // episode 5: the first offer closed, the second one's ad unlocks the server's count
        assertTrue(run.until(15000) { d.dpWidget!!.currentDramaIndex == 5 && dialogWith(SDK_AD) != null })
        press(SDK_AD, R.id.iv_close)
        val second = dialogWith("总裁的契约新娘")!!
        // The second dialog shows the server's count, which is 6 here and 3 in
        // closingTheUnlockDialogsLeavesTheDrama.
        assertEquals("6", second.findViewById<TextView>(R.id.iv_freecount).text.toString())
        run.click(second.window!!.decorView, R.id.ll_adshow)
        // 7 unlocks in all: 1 from the episode-4 ad and 6 from this one.
        assertTrue(run.until(5000) { day.movieUnlock == 1 + 6 })
        assertTrue(run.until(15000) { d.dpWidget!!.currentDramaIndex == 6 }) // episode 5 played on
        for (episode in 6..10) { // the user swipes on through the unlocked episodes: no offer
            d.dpWidget!!.setCurrentDramaIndex(episode)
            run.idle(500)
            assertNull(dialogWith(SDK_AD))
        }
        // The six episodes unlocked from 5 are 5 to 10, so 11 is the first locked one and brings
        // the offer again.
        d.dpWidget!!.setCurrentDramaIndex(11)
        assertTrue(run.until(3000) { dialogWith(SDK_AD) != null })
    }

    @Test
    fun closingTheUnlockDialogsLeavesTheDrama() {
        val d = detail(main())
        assertTrue(run.until(40000) { dialogWith(SDK_AD) != null })
        // Closing the first offer opens a second dialog for the drama. Without the setConfig of
        // the previous test it shows 3.
        press(SDK_AD, R.id.iv_close)
        val second = dialogWith("总裁的契约新娘")!!
        assertEquals("3", second.findViewById<TextView>(R.id.iv_freecount).text.toString())
        run.click(second.window!!.decorView, R.id.iv_close)
        // Closing the second dialog finishes the detail. After 4 s no unlock has been counted.
        assertTrue(d.isFinishing)
        run.idle(4000)
        assertEquals(0, day.movieUnlock)
    }

    @Test
    fun ownRewardAdUnlocksThreeEpisodesFromTheCurrentOne() {
        val d = detail(main())
        // Waits for episode 2, so the unlock of three episodes starts from there.
        assertTrue(run.until(15000) { d.dpWidget!!.currentDramaIndex == 2 })
        Thread.sleep(1000) // ClickUtil
        d.watchAdvert()
        run.idle()
        press("观看视频广告", R.id.iv_know)
        // The stored list keeps duplicates: the three first unlocked, 1 to 3, plus 2, 3 and 4 make
        // 6 entries, not 4.
        assertTrue(run.until { row()!!.unlockedIndex.containsAll(listOf("2", "3", "4")) && row()!!.unlockedIndex.size == 6 })
        assertTrue(run.until { dialogWith("第2、3、4集,同时可获得") != null }) // "已成功解锁"
        assertTrue(run.until { day.movieUnlock == 3 + 1 }) // 1111 (3 episodes) and, the first time, 1012 (1)
        assertEquals(2, run.user.videoNumber)
    }

    @Test
    fun adAlertScreenPostsOneUnlockAndItsCloseEndsTheDrama() {
        val main = main()
        detail(main).finish() // a closed detail no longer takes the events
        run.next()
        val d = detail(main)
        // unlockIndex 4 becomes the episode number in the alert's message.
        val alert = run.start(Intent(run.app, AdAlertDialogActivity::class.java).putExtra("unlockIndex", 4))
        assertEquals("观看广告解锁第4集剧情", text(alert, R.id.tv_message))
        alert.findViewById<View>(R.id.btn_know).performClick()
        alert.findViewById<View>(R.id.btn_know).performClick() // within 5 s: dropped
        assertTrue(run.until { day.movieUnlock == 3 + 1 }) // 1111 (3 episodes), then the first time 1012 (1)
        // Two more seconds pass and the count stays 4, so the second tap posted nothing.
        run.idle(2000)
        assertEquals(4, day.movieUnlock)
        // Closing the alert finishes the alert and also the detail opened after the first one was
        // closed.
        alert.findViewById<View>(R.id.iv_close).performClick()
        run.idle()
        assertTrue(alert.isFinishing)
        assertTrue(d.isFinishing)
    }

    @Test
    fun finishedEpisodeIsRewardedOnce() {
        val d = detail(main())
        // Finishing episode 1 counts one view for the day and one in the user's total, and marks
        // "1" watched in the row.
        assertTrue(run.until(15000) { day.movieView == 1 && run.user.totalEpisodes == 1 })
        assertTrue(run.until { row()!!.watchedIndex == listOf("1") })

        tap(picker(d), 0) // episode 1 again
        assertTrue(run.until { d.dpWidget!!.currentDramaIndex == 1 })
        assertTrue(run.until(15000) { d.dpWidget!!.currentDramaIndex == 2 })
        // Watching episode 1 again to its end counts nothing more, on the server or for the user.
        assertEquals(1, day.movieView)
        assertEquals(1, run.user.totalEpisodes)
    }

    @Test
    fun floatRedPacketEveryThirdGivesAnAdReward() {
        // With the stored count at 2, the next finished episode is the third, and the float reward
        // shows.
        SPUtils.getInstance().put("WATCH_VIDEO_COUNT", 2)
        val d = detail(main())
        val reward = d.findViewById<LottieAnimationView>(R.id.lottie_watch_reward)
        assertTrue(run.until(15000) { reward.visibility == View.VISIBLE }) // the third
        reward.performClick()
        // Tapping the reward counts one ad video for the day. The reward dialog follows the coin
        // animation.
        assertTrue(run.until { day.adVideo == 1 })
        assertTrue(run.until { dialogWith("同时可获得") != null }) // after the coin animation
    }

    @Test
    fun episodePickerJumpsToTheEpisodeOrToTheFirstLockedOne() {
        val d = detail(main())
        var list = picker(d)
        assertEquals("总裁的契约新娘·共24集", text(d, R.id.tv_video_total))
        // The picker holds 24 items, one per episode. Position is the episode number minus one,
        // and only 1 to 3 are unlocked.
        val items = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as VideoDetailIndexBean }
        assertEquals(24, items.size)
        assertEquals(listOf(1, 2, 3), items.filter { it.isUnlock }.map { it.current })
        tap(list, 1)
        assertTrue(run.until { d.dpWidget!!.currentDramaIndex == 2 && row()!!.current == 2 })
        assertEquals("第2集", text(d, R.id.tv_video_index))

        list = picker(d)
        tap(list, 9) // episode 10, locked: the first locked one plays instead
        // Checked right after the tap: episode 10 is locked, so the widget goes to 4, the first
        // locked episode, with the SDK offer shown.
        assertEquals(4, d.dpWidget!!.currentDramaIndex)
        assertEquals("第4集", text(d, R.id.tv_video_index))
        assertTrue(dialogWith(SDK_AD) != null)
    }

    @Test
    fun vipComesFromThePaidOrderOnlyAndOpensEveryEpisode() {
        val main = main()
        assertTrue(run.until { text(main, R.id.tv_video_money).startsWith("收益") }) // the account came
        assertFalse(userIsVip())
        // paidOrder marks an order for product 003 paid on the server. The app sees VIP only after
        // it reloads the account.
        assertTrue(run.paidOrder("003"))
        for (tab in listOf(R.id.ll_three, R.id.ll_two)) { // the home tab shown again reloads the account
            Thread.sleep(1000) // ClickUtil
            main.findViewById<View>(tab).performClick()
            run.idle(300)
        }
        assertTrue(run.until { userIsVip() })

        val d = detail(main)
        // Position 9 is episode 10, locked for other users. For VIP it plays and runs on to 11
        // without an offer.
        tap(picker(d), 9)
        assertTrue(run.until { d.dpWidget!!.currentDramaIndex == 10 })
        assertTrue(run.until(12000) { d.dpWidget!!.currentDramaIndex == 11 }) // played without an unlock
        assertNull(dialogWith(SDK_AD))
        assertTrue(run.until { day.movieView == 1 }) // reported all the same
        assertEquals(emptyList<String>(), row()!!.watchedIndex) // not kept for VIP
    }

    /**
     * Collects the code of each PayCancelEvent posted on the default EventBus, in order.
     */
    class PayEvents {
        val codes = mutableListOf<String>()

        @Subscribe
        fun on(e: PayCancelEvent) {
            codes += e.code
        }
    }

    @Test
    fun memberPayFromTheUnlockDialogLeavesTheOrderUnpaid() {
        val d = detail(main())
        // Registered before the taps and unregistered in finally, so a failed assertion does not
        // leave the subscriber on the bus.
        val events = PayEvents().also { EventBus.getDefault().register(it) }
        try {
            Thread.sleep(1000) // ClickUtil
            d.watchAdvert()
            run.idle()
            press("观看视频广告", R.id.ll_btn_pay)
            press("确认开通", R.id.tv_agree) // the agreement, then the order 1 s later
            assertTrue(run.until { events.codes.isNotEmpty() })
            // One cancel with code -2, and exactly one order for product 001 with payType 2 that
            // stays unpaid. Neither the server nor the app treats the user as VIP, and the detail
            // stays open.
            assertEquals(listOf("-2"), events.codes)
            val order = run.server.orders().single()
            assertEquals("001", order.productId)
            assertEquals("2", order.payType)
            assertFalse(order.paid)
            assertFalse(run.server.isVip(run.user))
            assertFalse(userIsVip())
            assertFalse(d.isFinishing)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun shortVideoFeedPlaysAndItsRedPacketPays() {
        val main = main()
        Thread.sleep(1000) // ClickUtil
        main.findViewById<View>(R.id.ll_one).performClick()
        run.idle(200)
        // single fails the test unless exactly one feed fragment was added by the tab tap.
        val feed = main.supportFragmentManager.fragments.filterIsInstance<HomeSmallVideoFragment>().single()
        // Robolectric makes the layout's endless loop a single repeat: a long one instead
        feed.requireView().findViewById<LottieAnimationView>(R.id.lv_float_red).repeatCount = 1000
        assertTrue(run.until { run.texts(feed.view).contains("清晨的西湖边，薄雾里的第一缕阳光") })
        val coins = run.user.coins
        // Within 15 s the feed pays 30 coins and its counter shows one time. By the time the
        // reward shows, the user has 90 more than at the start.
        assertTrue(run.until(15000) { run.user.coins == coins + 30 })
        assertTrue(run.until { feed.requireView().findViewById<TextView>(R.id.tv_show_award_red_times).text.toString() == "1次" })
        val reward = feed.requireView().findViewById<View>(R.id.lottie_watch_reward)
        assertTrue(run.until(25000) { reward.visibility == View.VISIBLE })
        assertEquals(coins + 90, run.user.coins)
        reward.performClick()
        assertTrue(run.until { day.adVideo == 1 })
        assertTrue(run.until { dialogWith("观看视频广告") != null }) // the double-reward dialog
    }

    @Test
    fun historyScreenGroupsTheLastThirtyDaysByDay() {
        val main = main()
        val dao = run.app.db!!.dao()
        // The rows are 0, 1, 3 and 40 days old. The 40-day row falls outside the thirty days,
        // which leaves three groups.
        val now = System.currentTimeMillis()
        run.offMain {
            for ((id, daysAgo) in listOf(1001L to 0, 1002L to 1, 1003L to 3, 1004L to 40)) {
                dao.insertVideoHistory(VideoRecordHistoryBean().apply {
                    videoId = id; title = "t$id"; total = 10; current = 2
                    // 86_400_000 ms is one day. For example, 3 days ago is now minus 259_200_000.
                    lastPlayTime = now - daysAgo * 86_400_000L
                    unlockedIndex = mutableListOf("1", "2", "3"); watchedIndex = mutableListOf("1")
                })
            }
        }
        Thread.sleep(1000) // ClickUtil
        // The third tab holds the history shortcut tapped next.
        main.findViewById<View>(R.id.ll_three).performClick()
        run.idle(500)
        main.findViewById<View>(R.id.ll_history_more).performClick()
        val history = run.follow(VideoHistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.recy_history)
        assertTrue(run.until { list.adapter!!.itemCount == 3 })
        val groups = (list.adapter as BaseQuickAdapter<*, *>).data.map { it as VideoHistoryItemBean }
        assertEquals(listOf("今天", "昨天", "7天内"), groups.map { it.time })
        assertEquals(listOf(1001L), groups[0].videoRecordHistoryBeanList.map { it.videoId })
        JPSky.yIsShow = false // ads off: a pull ends without an ad
        val pull = history.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        // autoRefresh returns true when the pull starts. The state must then go back to None
        // within 5 s.
        assertTrue(pull.autoRefresh())
        run.idle(1000)
        assertTrue(run.until(5000) { pull.state == RefreshState.None })

        assertTrue(run.until { list.findViewHolderForAdapterPosition(1) != null })
        // Group 1 is yesterday's and holds only 1002, so its first item opens 1002.
        tap(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.recy_video_history), 0)
        assertEquals(1002L, run.follow(VideoDetailActivity::class.java).drama!!.id)
    }

    @Test
    fun searchFindsDramasByTextAndRefusesEmptyText() {
        val main = main()
        home(main).findViewById<View>(R.id.ll_search_video).performClick()
        val search = run.follow(VideoSearchActivity::class.java)
        // With an empty field the search only toasts.
        search.findViewById<View>(R.id.ll_search_btn).performClick()
        assertEquals("请输入搜索内容", run.toast())

        search.findViewById<EditText>(R.id.edit_search).setText("没有这部剧")
        search.findViewById<View>(R.id.ll_search_btn).performClick()
        assertTrue(run.until { run.toast() == "未搜索到内容" })

        search.findViewById<EditText>(R.id.edit_search).setText("逆袭")
        search.findViewById<View>(R.id.ll_search_btn).performClick()
        val adapter = search.findViewById<RecyclerView>(R.id.recy_video_search_list).adapter as HomeVideoListAdapter
        assertTrue(run.until { adapter.data.any { it.itemType == 1 } })
        assertEquals(listOf(1002L), adapter.data.filter { it.itemType == 1 }.flatMap { it.data!! }.map { it.id })

        // the search asks the drama SDK, which may be up while the content SDK did not start
        ReflectionHelpers.setStaticField(DPSdk::class.java, "started", false)
        try {
            search.findViewById<EditText>(R.id.edit_search).setText("长安")
            search.findViewById<View>(R.id.ll_search_btn).performClick()
            assertTrue(run.until { adapter.data.filter { it.itemType == 1 }.flatMap { it.data!! }.map { it.id } == listOf(1007L) })
        } finally {
            ReflectionHelpers.setStaticField(DPSdk::class.java, "started", true)
        }
    }

    @Test
    fun newsFragmentShowsTheNewsAndCachesLikes() {
        val main = main()
        val news = WmNewsFragment()
        // commitNow adds the fragment at once into main's container, so its view exists for the
        // reads below.
        main.supportFragmentManager.beginTransaction().add(com.luck.rs.R.id.fl_container, news).commitNow()
        run.idle()
        assertTrue("本地新开三条公交线路，方便市民出行" in run.texts(news.view))
        val like = findText(news.view!!, "赞")!!
        like.performClick()
        assertEquals("已赞", like.text.toString())
        // cached counts the entries of a private set in the WmNewsCache singleton. A second tap on
        // like takes the entry out again.
        assertEquals(1, cached("likeNews"))
        like.performClick()
        assertEquals(0, cached("likeNews"))
        findText(news.view!!, "收藏")!!.performClick()
        assertEquals(1, cached("favorNews"))
    }

    /**
     * Depth-first search for the first TextView whose text equals s exactly. Views that are
     * neither text nor groups yield null.
     */
    private fun findText(v: View, s: String): TextView? = when (v) {
        is TextView -> v.takeIf { it.text.toString() == s }
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), s) }
        else -> null
    }

    /**
     * Reads the private field by reflection and casts it to Set. The cast fails the test if the
     * field holds another type.
     */
    private fun cached(field: String) = (WmNewsCache::class.java.getDeclaredField(field).apply { isAccessible = true }
        .get(WmNewsCache.getInstance()) as Set<*>).size
}
