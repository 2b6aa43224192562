package com.garnevik.duan.jule.yuan

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.vm.base.applicationViewModelStore
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn
import java.time.Duration

/**
 * Runs the app as Android would, under Robolectric: the manifest's application, activities started
 * by the app itself, the main looper turned while the backend stand-in answers on real threads.
 */
class AppRun {
    val server: BackendStandIn = BackendStandIn.start(0)
    val app: CkMyApplication get() = RuntimeEnvironment.getApplication() as CkMyApplication
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        System.setProperty("wm.api.host", server.baseUrl())
        if (System.getenv("APP_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out
    }

    /** The launcher activity of the manifest, started and shown. */
    fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        return start(Intent(intent).setClassName(app, info.name))
    }

    /** Starts [intent]'s activity as the platform would: a singleTask one that is up gets the intent. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val singleTask = app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
        live().lastOrNull { singleTask && it.get().javaClass == cls }?.let { top ->
            // singleTask: the activities above it in its task end, and it gets the intent
            live().dropWhile { it !== top }.drop(1).forEach { it.get().finish() }
            return top.newIntent(intent).get()
        }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        return controller.get()
    }

    private fun live() = controllers.filter { !it.get().isDestroyed && !it.get().isFinishing }

    /** Ends the activities that finished, then starts the one the app asked for next, if any. */
    fun next(): Activity? {
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        return shadowOf(app).nextStartedActivity?.let { start(it) }
    }

    /** Turns the main looper for [ms] of clock time, letting background threads answer meanwhile. */
    fun idle(ms: Long = 0) {
        var left = ms
        do {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
            val step = minOf(left, 100)
            if (step > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        } while (left > 0)
    }

    /** Idles until [done] holds (clock time moves by 100 ms a round); false after [ms]. */
    fun until(ms: Long = 20000, done: () -> Boolean): Boolean {
        var left = ms
        while (left > 0) {
            idle()
            if (done()) return true
            Thread.sleep(20)
            idle(100)
            left -= 100
        }
        return done()
    }

    /** Activities the app started, started in turn, until [cls] comes up. */
    fun <T : Activity> follow(cls: Class<T>, ms: Long = 20000): T {
        var found: Activity? = null
        until(ms) {
            var a = next()
            while (a != null) {
                if (cls.isInstance(a)) found = a
                a = next()
            }
            found != null
        }
        return cls.cast(found ?: throw AssertionError("${cls.simpleName} did not come up"))!!
    }

    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()

    fun click(root: View, id: Int) {
        root.findViewById<View>(id)!!.performClick()
        idle()
    }

    /** Ends what a test left: the activities (so they let go of EventBus), the shared view models, Koin, the server. */
    fun close() {
        controllers.asReversed().filter { !it.get().isDestroyed }.forEach { runCatching { it.pause().stop().destroy() } }
        applicationViewModelStore.clear()
        stopKoin()
        server.stop()
    }
}
