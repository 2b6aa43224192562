/*
 * Robolectric tests that drive the app's start-up and sign-in paths from end to end. Each test
 * uses one AppRun. The paths covered are the consent dialog on the splash screen, device sign-in,
 * token expiry, and WeChat sign-in for a banned user or with an invite code. Each test checks
 * results in several places: the AppRun's fake server (call counts, users, tokens), SPUtils and
 * MmkvUtil storage, and the activities, dialogs and toasts on screen. The After hook closes the
 * AppRun and unpauses ShadowChoreographer, so a test that paused it does not leave it paused.
 */
package com.garnevik.duan.jule.yuan

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.bytedance.sdk.djx.DJXSdk
import com.garnevik.duan.jule.yuan.config.CkAppConfig
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.dialog.NoNetworkDialog
import com.garnevik.duan.jule.yuan.repository.MainRepository
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.splash.SplashActivity
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.wxapi.WXEntryActivity
import com.solrato.base.JPSky
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Jobs 1-6: application start, consent, splash routing, WeChat and token sign-in. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own AppRun and none
     * is shared.
     */
    private val run = AppRun()

    @After
    fun close() {
        run.close()
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun appStartSetsUpKoinAndDbAndConsentStartsTheSdks() {
        assertNotNull(GlobalContext.get().koin.get<MainRepository>())
        val dao = run.app.db!!.dao()
        // The insert and the read go through offMain, which returns the read's result here. The
        // row written with videoId 7 is read back by the string id "7".
        val row = run.offMain {
            dao.insertVideoHistory(VideoRecordHistoryBean().apply { videoId = 7; title = "t"; unlockedIndex = mutableListOf("1"); watchedIndex = mutableListOf() })
            dao.queryById("7")
        }
        assertEquals("t", row!!.title)
        // Before consent the third-party SDK flag must still be false, so starting the app alone
        // does not start the SDKs.
        assertFalse(SPUtils.getInstance().getBoolean("is_init_thirdsdk"))

        val splash = run.launch()
        val consent = run.dialog!!
        // The box is ticked before agree is tapped. consentNeedsTheTickedBox shows that agree
        // alone only toasts and keeps the dialog open.
        run.click(consent.window!!.decorView, R.id.cb_pay_method)
        run.click(consent.window!!.decorView, R.id.tv_agree)
        assertTrue(CkAppConfig.isAgree())
        // Polls until both SDKs report a start: the push registration id is non-empty and DJXSdk
        // reports success.
        assertTrue(run.until { JPSky.getRegisterId().isNotEmpty() && DJXSdk.isStartSuccess() })
        run.follow(MainActivity::class.java)
        assertTrue(splash.isFinishing)
        // signed in by device: a new account with no WeChat, its device checked once
        assertTrue(SPUtils.getInstance().getBoolean("is_valid"))
        assertFalse(run.user.bindWx)
        // Exactly one call each. A count of 2 would mean the splash signed in or checked the
        // device twice.
        assertEquals(listOf(1, 1), listOf(run.server.calls("/user/v1/loginById"), run.server.calls("/user/v1/risk/device")))
        // Moving the clock 3 s gives any delayed second navigation time to start before the check
        // that nothing else opened.
        run.idle(3000)
        assertNull(run.next()) // home opened once
    }

    @Test
    fun nextDeviceSignInGetsTheSameAccountAndARefusedDeviceTheNoNetworkDialog() {
        ShadowChoreographer.setPaused(true) // the splash animation takes its clock time, as on a device
        // firstStart runs twice in this test. The second run uses the same device registration id,
        // which the server refuses by then.
        val main = run.firstStart()
        val me = run.user
        // The refusal is keyed by the device's registration id, so it applies to the next start on
        // this same device.
        run.server.refuseDevice(JPSky.getRegisterId())
        run.server.expireToken(MmkvUtil.getString("token")) // the session ends: the app goes back to its login
        Thread.sleep(1000) // the tab bar takes one tap a second (ClickUtil)
        main.findViewById<View>(R.id.ll_three)!!.performClick()
        run.follow(SplashActivity::class.java)
        run.idle(1000) // the requests on their way come back
        ActivityUtils.finishAllActivities() // the user leaves (no screen of the app is left), then starts it again
        // Each call to nextStartedActivity removes one queued intent, so this empty loop drains
        // them all. The later next and firstStart then see only the restart.
        while (shadowOf(run.app).nextStartedActivity != null) Unit
        run.next()
        run.firstStart()
        assertTrue(run.until { (run.dialog as? NoNetworkDialog)?.isShowing == true })
        // Same userId on the second start: the device sign-in returned the existing account. The
        // risk check ran once per start, which gives 2.
        assertEquals(me.userId, run.user.userId)
        assertEquals(2, run.server.calls("/user/v1/risk/device"))
    }

    @Test
    fun bannedWeChatSignInToastsTheServersWord() {
        // commit writes synchronously, so the banned open_id is stored before the sign-in below
        // reads it.
        run.app.getSharedPreferences("wx_standin", 0).edit().putString("open_id", "banned").commit()
        run.wxUser("banned")
        run.server.userByOpenId("banned")!!.banned = true
        // With isQuitLogin true the splash opens on its login screen, which the taps below need.
        val splash = run.start(android.content.Intent(run.app, SplashActivity::class.java).putExtra("isQuitLogin", true))
        run.idle(500)
        // Ticks ic_dialog_choose_btn before tapping login, in the same order as the invite-code
        // test.
        run.click(splash.window.decorView, R.id.ic_dialog_choose_btn)
        run.click(splash.window.decorView, R.id.tv_btn_login)
        run.follow(WXEntryActivity::class.java)
        assertTrue(run.until { run.toast() == "该用户已被禁用" })
        // A refused WeChat sign-in stores no token, so the stored value stays empty.
        assertEquals("", MmkvUtil.getString("token"))
    }

    @Test
    fun consentNeedsTheTickedBox() {
        run.launch()
        val consent = run.dialog!!
        run.click(consent.window!!.decorView, R.id.tv_agree)
        // Without the ticked box, agree only toasts, the dialog stays up and consent is not saved.
        assertEquals("请先勾选协议!", run.toast())
        assertTrue(consent.isShowing)
        assertFalse(CkAppConfig.isAgree())
    }

    @Test
    fun weChatLoginWithInviteCodeReachesMainWithToken() {
        val inviter = run.signIn("inviter")
        val code = run.server.userByToken(inviter)!!.inviteCode
        // Clearing the inviter's token makes the next sign-in a new account instead of an
        // automatic login as the inviter.
        MmkvUtil.set("token", "")
        val splash = run.start(android.content.Intent(run.app, SplashActivity::class.java).putExtra("isQuitLogin", true))
        run.idle(500)
        splash.findViewById<android.widget.EditText>(R.id.edit_invite_code)!!.setText(code)
        run.click(splash.window.decorView, R.id.ic_dialog_choose_btn)
        run.click(splash.window.decorView, R.id.tv_btn_login)
        run.follow(MainActivity::class.java)
        val token = MmkvUtil.getString("token")!!
        // The new user has a token of its own, and its inviterId on the server links to the
        // inviter's userId.
        assertTrue(token.isNotEmpty() && token != inviter)
        assertEquals(run.server.userByToken(inviter)!!.userId, run.user.inviterId)
    }

    @Test
    fun storedTokenGoesStraightToMainAndDeadTokenBackToLogin() {
        val token = run.signIn()
        run.launch()
        run.idle(300)
        // A stored token skips the consent dialog: either no dialog exists or it is not showing.
        assertTrue(run.dialog?.isShowing != true)
        val main = run.follow(MainActivity::class.java)

        run.server.expireToken(token)
        Thread.sleep(1000) // the tab bar takes one tap a second (ClickUtil)
        main.findViewById<View>(R.id.ll_three)!!.performClick()
        val login = run.follow(SplashActivity::class.java)
        run.idle(300)
        // The expired token is wiped and the reopened splash shows its login button.
        assertEquals("", MmkvUtil.getString("token"))
        assertTrue(login.findViewById<View>(R.id.tv_btn_login)!!.isShown)
    }
}
