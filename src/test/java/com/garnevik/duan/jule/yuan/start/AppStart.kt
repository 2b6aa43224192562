package com.garnevik.duan.jule.yuan.start

import android.app.Activity
import com.garnevik.duan.jule.yuan.AppRun
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.splash.SplashActivity
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not a test; the default test run leaves it out): starts the backend
 * stand-in, launches the manifest's launcher activity, plays the user through the consent dialog,
 * and prints and screenshots (target/screens/) each activity that comes up until the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        try {
            var activity: Activity = run.launch()
            show(activity)
            var quiet = 0
            var rounds = 0
            val signedIn = mutableSetOf<Activity>()
            // Plays the user until the main screen stays up: consents, and signs in with WeChat
            // (stand-in) when the splash asks for it.
            while (quiet < 5 && rounds++ < 90) {
                run.idle(1000)
                val started = generateSequence { run.next() }.toList()
                started.forEach { show(it) }
                activity = started.lastOrNull() ?: activity
                quiet = if (started.isEmpty() && activity is MainActivity) quiet + 1 else 0
                run.dialog?.takeIf { it.isShowing && it.findViewById<View>(R.id.tv_agree) != null }?.let { consent ->
                    run.click(consent.window!!.decorView, R.id.cb_pay_method)
                    run.click(consent.window!!.decorView, R.id.tv_agree)
                }
                val login = activity.findViewById<View>(R.id.tv_btn_login)
                if (activity is SplashActivity && login?.isShown == true && signedIn.add(activity)) {
                    run.click(activity.window.decorView, R.id.ic_dialog_choose_btn)
                    login.performClick()
                }
            }
            show(activity, "MainActivity-settled")
        } finally {
            run.close()
        }
    }

    private var shot = 0
    private val run = AppRun()

    private fun show(activity: Activity, name: String = activity.javaClass.simpleName) {
        println("activity up: ${activity.javaClass.name}")
        run.screenshot(activity, "%02d-%s".format(++shot, name))
    }
}
