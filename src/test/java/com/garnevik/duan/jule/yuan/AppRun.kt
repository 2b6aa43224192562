package com.garnevik.duan.jule.yuan

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.robolectric.RuntimeEnvironment
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.dp.DPSdk
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.repository.datasource.WmRemoteDataSource
import kotlinx.coroutines.runBlocking
import com.garnevik.duan.jule.yuan.config.CkAppConfig
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.solrato.base.JPSky
import com.garnevik.duan.jule.yuan.vm.base.applicationViewModelStore
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.json.JSONObject
import standin.backend.BackendStandIn
import standin.backend.User
import java.net.HttpURLConnection
import java.net.URL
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
        Utils.init(app)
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

    /**
     * A user as a WeChat sign-in leaves one (the backend stand-in exchanged the code, the app stored
     * the token), consent given and the consent-gated SDKs started as the splash starts them.
     */
    fun signIn(openId: String = "tester"): String {
        val token = wxUser(openId)
        MmkvUtil.set("token", token)
        SPUtils.getInstance().put("is_valid", true)
        CkAppConfig.saveAgreement(true)
        app.initThridSdk()
        until { DJXSdk.isStartSuccess() && DPSdk.isStartSuccess() }
        return token
    }

    /** A WeChat account [openId] on the backend stand-in (its data only): a token of its session. */
    fun wxUser(openId: String): String {
        val conn = URL(server.baseUrl() + "user/v1/loginByWx").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("{\"code\":\"wxcode_${openId}_${System.nanoTime()}\"}".toByteArray()) }
        return JSONObject(conn.inputStream.reader().readText()).getJSONObject("data").getString("token")
    }

    /** A new user's start from the launcher: the consent dialog ticked and agreed, then home as the app opens it. */
    fun firstStart(): MainActivity {
        launch()
        val consent = dialog!!
        click(consent.window!!.decorView, R.id.cb_pay_method)
        click(consent.window!!.decorView, R.id.tv_agree)
        return follow(MainActivity::class.java)
    }

    /** The main screen as the splash opens it after a valid sign-in. */
    fun openMain(): MainActivity = start(Intent(app, MainActivity::class.java).putExtra("tag", "splash")) as MainActivity

    val user: User get() = server.userByToken(MmkvUtil.getString("token"))!!

    /** The text of the latest toast, whether plain or with the toast view utilcode's ToastUtils gives it. */
    fun toast(): String? {
        idle()
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast() ?: texts(toast.view).firstOrNull()
    }

    /** The texts of every toast shown so far (other toasts, such as an SDK's, may come in between). */
    fun toasts(): List<String> {
        idle()
        return shadowOf(app).shownToasts.map { texts(it.view).firstOrNull() ?: ReflectionHelpers.getField<String>(shadowOf(it), "text") ?: "" }
    }

    /** Every text shown in [view] and its children, depth first. */
    fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Saves what [activity] shows as target/screens/[name].png (native graphics draw it as a device would). */
    fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The user orders [productId] by Alipay through the app's own data path (as the membership page
     * does); the test's own call then marks the order paid on the server. True if it was marked.
     */
    fun paidOrder(productId: String): Boolean {
        val pay = offMain { runBlocking { WmRemoteDataSource().getPayMessage(mapOf("productId" to productId, "payType" to "2")) } }
        return server.markOrderPaid((pay as WmResultData.Success).data.outTradeNo)
    }

    /** Runs [block] off the main thread (Room refuses the main thread), handing back its result. */
    fun <T> offMain(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()

    fun click(root: View, id: Int) {
        root.findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * Ends what a test left: the activities (so they let go of EventBus), the shared view models,
     * Koin, the server, and utilcode's statics (the next test has a fresh application and storage).
     */
    fun close() {
        (SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        Utils::class.java.getDeclaredField("sApp").apply { isAccessible = true }.set(null, null)
        controllers.asReversed().filter { !it.get().isDestroyed }.forEach { runCatching { it.pause().stop().destroy() } }
        applicationViewModelStore.clear()
        JPSky.yIsShow = true // ads back on, should the test have turned them off
        stopKoin()
        server.stop()
    }
}
