/*
 * Drives the Mine tab and its sub-pages: settings, feedback, about us, the older WmMineActivity
 * page, protection status and picture sharing. Each test taps views and checks toasts, started
 * intents, stored switches and what the server recorded. Tests sign in through AppRun, then either
 * open MainActivity and switch to the Mine tab or start a page directly. Started activities are
 * mostly checked with asked, which removes the next intent from Robolectric's queue without
 * running it. Toasts are counted rather than read last, because other toasts can appear in
 * between.
 */
package com.garnevik.duan.jule.yuan

import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.garnevik.duan.jule.yuan.bean.video.RefreshVipEvent
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.gg.WmAC
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.achieve.AchieveActivity
import com.garnevik.duan.jule.yuan.ui.invite.InviteActivity
import com.garnevik.duan.jule.yuan.ui.makemoney.WithdrawActivity
import com.garnevik.duan.jule.yuan.ui.mine.ActivateMembershipActivity
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment
import com.garnevik.duan.jule.yuan.ui.mine.MineSettingActivity
import com.garnevik.duan.jule.yuan.ui.mine.WmAboutUsActivity
import com.garnevik.duan.jule.yuan.ui.mine.WmFeedbackActivity
import com.garnevik.duan.jule.yuan.ui.mine.WmMineActivity
import com.garnevik.duan.jule.yuan.ui.mine.WmPicActivity
import com.garnevik.duan.jule.yuan.ui.mine.WmProtectActivity
import com.garnevik.duan.jule.yuan.ui.mine.WmUsageDialogActivity
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoDetailActivity
import com.garnevik.duan.jule.yuan.ui.web.WmWebActivity
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.dialog.WmNewVersionDialog
import com.tencent.mm.opensdk.constants.ConstantsAPI
import org.greenrobot.eventbus.EventBus
import com.solrato.base.JPSky
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/** Jobs 50-57: the Mine tab, settings, feedback, about us, the legacy settings, protection and picture pages. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own AppRun, closed in close.
     */
    private val run = AppRun()

    @After
    fun close() = run.close()

    /** The Mine tab of the main screen, shown and loaded. */
    private fun mineTab(main: MainActivity = run.openMain()): View {
        Thread.sleep(1000) // the tab bar takes one tap a second (ClickUtil)
        run.click(main.window.decorView, R.id.ll_three)
        // The fragment is looked up after the click, once the tab switch has added it to main's
        // fragment manager.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<CkMineFragment>().first()
        run.until { mine.isResumed }
        return mine.requireView()
    }

    /** The app started from the launcher by a signed-in user, up to the main screen (the splash stores the protocol pages). */
    private fun started(openId: String): MainActivity {
        // Signs in before launching, so the launcher path reaches MainActivity as a signed-in
        // user.
        run.signIn(openId)
        run.launch()
        return run.follow(MainActivity::class.java)
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    private fun Activity.root() = window.decorView

    /** The next activity the app asked for (not started). */
    private fun asked(): Intent? {
        // Idles first so intents started from posted work are queued. nextStartedActivity removes
        // the intent it returns, so each call sees the following one.
        run.idle()
        return shadowOf(run.app).nextStartedActivity
    }

    /** Whether a toast with [text] was shown (the analytics library shows toasts of its own meanwhile). */
    private fun toasted(text: String, before: Int = 0) = run.until(3000) { toasts(text) > before }

    /**
     * Counts shown toasts whose text equals [text]. For plain text toasts it reads the shadow's
     * text field by reflection; for toasts with a custom view it uses the first text found in that
     * view.
     */
    private fun toasts(text: String) = shadowOf(run.app).shownToasts.count { (ReflectionHelpers.getField<CharSequence?>(shadowOf(it), "text")?.toString() ?: run.texts(it.view).firstOrNull()) == text }

    /**
     * Gives the string "null" when the clipboard is empty, because toString is applied to the
     * nullable chain.
     */
    private fun clip() = (run.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text.toString()

    /**
     * Starts WmMineActivity directly and casts the result to that type.
     */
    private fun legacy() = run.start(Intent(run.app, WmMineActivity::class.java)) as WmMineActivity

    private fun feedbackPage(): WmFeedbackActivity {
        // Feedback is reached through the older page's row, then followed into WmFeedbackActivity.
        run.click(legacy().root(), R.id.rl_fb)
        return run.follow(WmFeedbackActivity::class.java)
    }

    /**
     * Fills both fields, then taps commit. The page does the checks, so callers assert on the
     * toast that follows.
     */
    private fun fill(page: Activity, content: String, phone: String) {
        page.findViewById<EditText>(R.id.et_idea).setText(content)
        page.findViewById<EditText>(R.id.et_phone).setText(phone)
        run.click(page.root(), R.id.tv_commit)
    }


    /**
     * Pausing and resuming through the instrumentation runs onResume again. The overlay status
     * check below depends on that.
     */
    private fun resume(a: Activity) = InstrumentationRegistry.getInstrumentation().run {
        callActivityOnPause(a)
        callActivityOnResume(a)
        run.idle()
    }

    @Test
    fun mineTabShowsAccountVipHistoryAndEntries() {
        run.signIn("mine50")
        // With 12345 coins, the tab is expected to show "1.23" in tv_account.
        run.user.coins = 12345
        run.user.firstAward = 1688 // the first-login reward was taken before
        val dao = run.app.db!!.dao()
        // Inserts four history rows through offMain, with video ids 1001 to 1004, each with
        // episode "1" unlocked and nothing watched.
        run.offMain {
            (1L..4L).forEach { dao.insertVideoHistory(VideoRecordHistoryBean().apply { videoId = 1000 + it; title = "t$it"; unlockedIndex = mutableListOf("1"); watchedIndex = mutableListOf() }) }
        }
        val mine = mineTab()
        // Waits for the account text itself, because the value arrives only after the account
        // loads.
        assertTrue(run.until { text(mine, R.id.tv_account) == "1.23" })
        assertEquals(run.user.nick, text(mine, R.id.tv_user_wx_name))
        assertTrue(mine.findViewById<View>(R.id.mine_rl_photo_wx).isShown)
        assertFalse(mine.findViewById<View>(R.id.rl_vip).isShown)
        run.click(mine, R.id.iv_membership)
        assertEquals(ActivateMembershipActivity::class.java.name, asked()!!.component!!.className)

        assertTrue(run.until { mine.findViewById<View>(R.id.rl_history).isShown })
        assertTrue(mine.findViewById<View>(R.id.ll_history_more).isShown)
        val history = mine.findViewById<RecyclerView>(R.id.recy_video_history_list)
        assertEquals(4, history.adapter!!.itemCount)
        // Waits until the first row is bound before clicking it. That row opens video 1001.
        assertTrue(run.until { history.findViewHolderForAdapterPosition(0) != null })
        history.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(run.until { VideoDetailActivity.outerDrama?.id == 1001L })
        assertEquals(VideoDetailActivity::class.java.name, asked()!!.component!!.className)

        // Each entry must start its own activity. asked takes one intent per click, so a click
        // that started two would shift every later check.
        for ((id, cls) in listOf(R.id.ic_seting to MineSettingActivity::class.java, R.id.rl_withdraw to WithdrawActivity::class.java,
                R.id.rl_invite to InviteActivity::class.java, R.id.tv_award_medal to AchieveActivity::class.java)) {
            run.click(mine, id)
            assertEquals(cls.name, asked()!!.component!!.className)
        }

        // Product "003" is paid on the server. The RefreshVipEvent then makes the tab reload and
        // show the card.
        assertTrue(run.paidOrder("003"))
        EventBus.getDefault().post(RefreshVipEvent()) // as the pay flow posts it
        assertTrue(run.until { mine.findViewById<View>(R.id.rl_vip).isShown })
        // The card shows the server's vipUntil in the pattern yyyy-MM-dd HH:mm:ss, so the test
        // compares the exact deadline.
        val deadline = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(run.user.vipUntil))
        assertEquals("到期时间:$deadline", text(mine, R.id.tv_vip_time))
        assertTrue(run.server.isVip(run.user))
        run.click(mine, R.id.iv_vip_membership)
        assertEquals(ActivateMembershipActivity::class.java.name, asked()!!.component!!.className)

        // Another RefreshVipEvent follows the day change, and the card must then hide.
        run.server.advanceDays(91) // the 90-day membership ran out: the card goes with the server's word
        EventBus.getDefault().post(RefreshVipEvent())
        assertTrue(run.until { !mine.findViewById<View>(R.id.rl_vip).isShown })
    }

    @Test
    fun deviceAccountMembershipRowOpensTheScreenThenBecomesTheVipCard() {
        val mine = mineTab(run.firstStart()) // signed in by device, no WeChat bound
        assertTrue(run.until { text(mine, R.id.tv_user_name) == run.user.nick })
        // A device account has bindWx false and no WeChat photo row. The plain tv_user_name
        // carries the nick instead.
        assertFalse(run.user.bindWx || mine.findViewById<View>(R.id.mine_rl_photo_wx).isShown)
        run.click(mine, R.id.iv_membership)
        val screen = run.follow(ActivateMembershipActivity::class.java)
        // A device account sees the same four products as a WeChat one.
        assertTrue(run.until { screen.findViewById<RecyclerView>(R.id.recy_pay_product).adapter!!.itemCount == 4 })

        assertTrue(run.paidOrder("003"))
        EventBus.getDefault().post(RefreshVipEvent()) // as the pay flow posts it
        assertTrue(run.until { mine.findViewById<View>(R.id.rl_vip).isShown && mine.findViewById<View>(R.id.ic_member).isShown })
        assertTrue(text(mine, R.id.tv_vip_time).startsWith("到期时间:"))
        run.click(mine, R.id.iv_vip_membership)
        assertEquals(ActivateMembershipActivity::class.java.name, asked()!!.component!!.className)
    }

    @Test
    fun settingsKeepSwitchesAndTakeLocalFeedback() {
        run.signIn("mine51")
        val mine = mineTab()
        run.click(mine, R.id.ic_seting)
        val settings = run.follow(MineSettingActivity::class.java)
        val push = settings.findViewById<CompoundButton>(R.id.cb_switch)
        val message = settings.findViewById<CompoundButton>(R.id.switch_message_notification)
        // Both switches start checked.
        assertTrue(push.isChecked && message.isChecked)
        push.performClick()
        message.performClick()
        // Each click flips its switch and is read back from WmAC as false at once.
        assertFalse(WmAC.getInstance().push || WmAC.getInstance().messageSwitch)

        // Here the version row opens a suggestion dialog rather than an update check.
        run.click(settings.root(), R.id.rl_version)
        val dialog = run.dialog!!
        dialog.findViewById<EditText>(R.id.tv_content).setText("希望多些古装剧")
        run.click(dialog.window!!.decorView, R.id.btn_positive)
        assertTrue(toasted("您的建议已提交"))
        assertFalse(dialog.isShowing)
        assertTrue(run.server.feedbacks().isEmpty()) // local only

        run.click(settings.root(), R.id.iv_back)
        // run.next brings main back after the settings page closes. The reopened page must then
        // read the stored switch values.
        run.next()
        run.click(mine, R.id.ic_seting)
        val again = run.follow(MineSettingActivity::class.java)
        assertFalse(again.findViewById<CompoundButton>(R.id.cb_switch).isChecked)
        assertFalse(again.findViewById<CompoundButton>(R.id.switch_message_notification).isChecked)

        JPSky.yIsShow = false // ads off: a pull ends without an ad
        val pull = again.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smart_refresh)
        // autoRefresh returns true when it starts a pull. With ads off, the state must return to
        // None within 5 s.
        assertTrue(pull.autoRefresh())
        run.idle(1000)
        assertTrue(run.until(5000) { pull.state == com.scwang.smart.refresh.layout.constant.RefreshState.None })
    }

    @Test
    fun settingsFeedbackDialogRefusesEmptyAndCutsAtFifty() {
        run.signIn("mine51b")
        val settings = run.start(Intent(run.app, MineSettingActivity::class.java))
        run.click(settings.root(), R.id.rl_version)
        val dialog = run.dialog!!
        // An empty submit leaves the dialog open and shows the empty-suggestion toast.
        run.click(dialog.window!!.decorView, R.id.btn_positive)
        assertTrue(toasted("建议不可为空"))
        assertTrue(dialog.isShowing)
        val input = dialog.findViewById<EditText>(R.id.tv_content)
        // 51 appends stop at 50 characters, and the counter reads "50/50".
        repeat(51) { input.text.append("字") }
        assertEquals(50, input.text.length)
        assertEquals("50/50", dialog.findViewById<TextView>(R.id.tv_length).text.toString())
    }

    @Test
    fun personalSettingRowsOpenProtocolPagesAndShowVersion() {
        val mine = mineTab(started("mine52"))
        val rows = mine.findViewById<RecyclerView>(R.id.rv_personal_setting_recycleView)
        // The list shows three rows: privacy policy, user agreement and version.
        assertTrue(run.until { rows.childCount == 3 })
        assertEquals(listOf("隐私政策", "用户协议", "版本信息"), (0..2).map { text(rows.getChildAt(it), R.id.tv_personal_setting_type) })
        val version = rows.getChildAt(2).findViewById<TextView>(R.id.tv_app_version_num)
        // The version row shows "版本 " plus the package's versionName, and the text must not
        // contain "null".
        assertEquals("版本 " + run.app.packageManager.getPackageInfo(run.app.packageName, 0).versionName, version.text.toString())
        assertFalse(version.text.contains("null"))
        // Each protocol row opens WmWebActivity with the server base URL plus protocol/<key>.html.
        for ((row, key) in listOf(0 to "privacy_agreement", 1 to "user_agreement")) {
            rows.getChildAt(row).findViewById<View>(R.id.layout_content).performClick()
            val web = asked()!!
            assertEquals(WmWebActivity::class.java.name, web.component!!.className)
            assertEquals(run.server.baseUrl() + "protocol/$key.html", web.getStringExtra(WmWebActivity.URL))
        }
    }

    @Test
    fun feedbackIsStoredByTheBackend() {
        run.signIn("mine53")
        val page = feedbackPage()
        run.click(page.root(), R.id.rb_gz)
        // The rb_gz choice is sent as feedbackType "3". Content with surrounding spaces is stored
        // trimmed.
        fill(page, "  第3集播放卡顿  ", "13800138000")
        assertTrue(run.until { run.server.feedbacks().isNotEmpty() })
        assertTrue(toasted("提交成功，感谢您的反馈"))
        // A successful submit closes the page.
        assertTrue(page.isFinishing)
        val f = run.server.feedbacks().single()
        assertEquals("第3集播放卡顿", f["content"])
        assertEquals("13800138000", f["contactInformation"])
        assertEquals("3", f["feedbackType"])
        // appSource is the fixed value "gxjh_djly".
        assertEquals("gxjh_djly", f["appSource"])
        assertEquals(run.user.userId, f["userId"])
        assertEquals(run.app.packageManager.getPackageInfo(run.app.packageName, 0).versionName, f["appVersion"])
    }

    @Test
    fun feedbackChecksPhoneThenContent() {
        run.signIn("mine53b")
        val page = feedbackPage()
        // Ten digits, a number starting with 12, and a valid number with a leading space are all
        // refused. shown is counted before each try, so every attempt must add a new toast.
        for (phone in listOf("1380013800", "12345678901", " 13800138000")) {
            val shown = toasts("请输入正确的手机号码")
            fill(page, "内容", phone)
            assertTrue(phone, toasted("请输入正确的手机号码", shown))
        }
        // Content of only whitespace, with a valid phone, gets the empty-content toast.
        fill(page, " \n ", "13800138000")
        assertTrue(toasted("反馈内容或者联系人不能为空"))
        // Setting 200 characters triggers the limit toast. Across all these attempts nothing
        // reaches the server.
        page.findViewById<EditText>(R.id.et_idea).setText("长".repeat(200))
        assertTrue(toasted("已达到最大输入限制"))
        assertTrue(run.server.feedbacks().isEmpty())

        // The customer-service row opens a dialog whose copy button puts "1000000000" on the
        // clipboard and leaves the page open.
        run.click(page.root(), R.id.tv_lxkf)
        run.click(run.dialog!!.window!!.decorView, R.id.tv_copy)
        assertEquals("1000000000", clip())
        assertFalse(page.isFinishing)
    }

    @Test
    fun aboutUsShowsVersionAndCopiesOaid() {
        Settings.Secure.putString(run.app.contentResolver, Settings.Secure.ANDROID_ID, "oaid-5f3c") // the device's id
        run.signIn("mine54") // consent: the SDK reads the device's OAID
        run.click(legacy().root(), R.id.rl_about)
        val about = run.follow(WmAboutUsActivity::class.java)
        val versionName = run.app.packageManager.getPackageInfo(run.app.packageName, 0).versionName
        // About us writes "V" directly before the version name.
        assertEquals("V$versionName", text(about.root(), R.id.tv_version))
        val oaid = about.findViewById<TextView>(R.id.tv_oaid)
        assertFalse(oaid.isShown)
        // Tapping the version reveals the hidden oaid row, which reads "oaid=" plus the id.
        // Tapping that row copies only the id.
        run.click(about.root(), R.id.tv_version)
        assertTrue(oaid.isShown)
        assertEquals("oaid=oaid-5f3c", oaid.text.toString())
        run.click(about.root(), R.id.tv_oaid)
        assertEquals("oaid-5f3c", clip())
        assertTrue(toasted("已复制到剪切板"))
    }

    @Test
    fun legacySettingsRowsAndTwoStepUnregister() {
        val main = started("mine55")
        // The token is saved before unregistering, so the server lookup at the end finds the same
        // account.
        val token = MmkvUtil.getString("token")
        val page = legacy()
        // This page writes "V " with a space, unlike about us.
        assertEquals("V " + run.app.packageManager.getPackageInfo(run.app.packageName, 0).versionName, text(page.root(), R.id.tv_version))
        page.findViewById<CompoundButton>(R.id.cb_switch).performClick()
        assertFalse(WmAC.getInstance().push)
        for ((id, key) in listOf(R.id.rl_ys to "privacy_agreement", R.id.rl_xy to "user_agreement",
                R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement")) {
            run.click(page.root(), id)
            assertEquals(run.server.baseUrl() + "protocol/$key.html", asked()!!.getStringExtra(WmWebActivity.URL))
        }
        run.click(page.root(), R.id.rl_update)
        assertTrue(toasted("您已是最新版本")) // nothing published
        // Uses the installed versionCode. Publishing that same code still reports up to date,
        // while code + 1 opens the update dialog with its notes.
        val version = run.app.packageManager.getPackageInfo(run.app.packageName, 0).longVersionCode.toInt()
        run.server.publishUpdate(version, "旧版", run.server.baseUrl() + "old.apk", "0")
        Thread.sleep(2100) // the row takes one tap in two seconds
        run.click(page.root(), R.id.rl_update)
        assertTrue(toasted("您已是最新版本", before = 1)) // the same version
        run.server.publishUpdate(version + 1, "修复已知问题", run.server.baseUrl() + "app.apk", "0")
        Thread.sleep(2100)
        run.click(page.root(), R.id.rl_update)
        assertTrue(run.until { run.dialog is WmNewVersionDialog && "修复已知问题" in run.texts(run.dialog!!.window!!.decorView) })
        // Dismisses the update dialog so run.dialog next refers to the unregister dialog.
        run.dialog!!.dismiss()

        // Unregistering asks twice: first a dialog whose content starts with "注销账号是", then a
        // confirm titled "确认注销".
        run.click(page.root(), R.id.rl_account_unregist)
        val first = run.dialog!!
        assertTrue(text(first.window!!.decorView, R.id.tv_content).startsWith("注销账号是"))
        run.click(first.window!!.decorView, R.id.tv_sure)
        val second = run.dialog!!
        assertEquals("确认注销", text(second.window!!.decorView, R.id.tv_title))
        run.click(second.window!!.decorView, R.id.tv_sure)
        assertTrue(toasted("已注销，3s后将自动退出应用"))
        // Right after the toast the page is still open. After idling 3000 ms, both the page and
        // main are finishing.
        assertFalse(page.isFinishing)
        run.idle(3000)
        assertTrue(page.isFinishing && main.isFinishing)
        assertNotNull(run.server.userByToken(token)) // local only: the server keeps the account
    }

    @Test
    fun protectionRowsOpenSystemSettingsAndShowTheirStatus() {
        run.signIn("mine56")
        // Notifications are off before the page opens, so the notification row starts as needing
        // repair.
        shadowOf(run.app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val page = run.start(Intent(run.app, WmProtectActivity::class.java))
        val root = page.root()
        // With these starting states the page shows "4" in tv_num.
        assertEquals("4", text(root, R.id.tv_num))
        assertEquals(listOf("去修复", "去修复", "去开启"), listOf(R.id.tv_safe_nit, R.id.tv_xfc, R.id.tv_bat_whit).map { text(root, it) })

        run.click(root, R.id.pro_safe_notifa)
        // The notification row asks for the app's notification settings, then 500 ms later also
        // starts WmUsageDialogActivity. Two asked calls take them in that order.
        val notify = asked()!!
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.action)
        assertEquals(run.app.packageName, notify.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        run.idle(500)
        assertEquals(WmUsageDialogActivity::class.java.name, asked()!!.component!!.className)
        shadowOf(run.app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        // Enabling notifications and returning a result to the page makes it check again and show
        // "已修复".
        shadowOf(page).receiveResult(notify, Activity.RESULT_OK, null)
        assertEquals("已修复", text(root, R.id.tv_safe_nit))

        run.click(root, R.id.pro_battery)
        val battery = asked()!!
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        assertEquals("package:" + run.app.packageName, battery.dataString)
        shadowOf(run.app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(run.app.packageName, true)
        shadowOf(page).receiveResult(battery, Activity.RESULT_OK, null)
        assertEquals("已开启", text(root, R.id.tv_bat_whit))
        // Once battery optimizations are ignored, the row is also disabled, not only relabelled.
        assertFalse(root.findViewById<View>(R.id.pro_battery).isEnabled)

        run.click(root, R.id.pro_xfc)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked()!!.action)
        // The overlay row updates after resume, not from an activity result.
        ShadowSettings.setCanDrawOverlays(true)
        resume(page)
        assertEquals("已修复", text(root, R.id.tv_xfc))
    }

    @Test
    fun pictureShareNeedsWeChatThenSharesToSessionAndTimeline() {
        run.signIn("mine57")
        val file = File(run.app.cacheDir, "share.png")
        file.outputStream().use { Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val page = run.start(Intent(run.app, WmPicActivity::class.java).putExtra("url", file.absolutePath))
        // Waits until the file passed as "url" has been decoded into the ImageView.
        assertTrue(run.until { page.findViewById<ImageView>(R.id.iv_pic).drawable != null })
        run.click(page.root(), R.id.ll_wx)
        // Without a package named com.tencent.mm installed, the share only shows a toast.
        assertTrue(toasted("请先安装微信"))

        shadowOf(run.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        Thread.sleep(2100) // each share button takes one tap in 2 s
        // Both the chat and moments buttons send through the app's WXEntryActivity, with
        // transaction ids starting "img".
        for (id in listOf(R.id.ll_wx, R.id.ll_wx_pyq)) {
            run.click(page.root(), id)
            val answer = asked()!!
            assertEquals(run.app.packageName + ".wxapi.WXEntryActivity", answer.component!!.className)
            assertEquals(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, answer.getIntExtra("wx_standin_type", 0))
            assertTrue(answer.getStringExtra("wx_standin_transaction")!!.startsWith("img"))
        }
    }
}
