/*
 * Sets up the app process at startup and watches every activity the process shows. onCreate clears
 * two flags in sp. initConfig then gives each non-main process its own WebView data directory
 * suffix and returns early in any process whose name is not PROCESSNAME. In that process it starts
 * Koin and MMKV, the notification, the refresh header, the lifecycle callbacks and finally the
 * Room database. Third-party SDKs start through initThridSdk, only after CkAppConfig.isAgree and
 * behind the is_init_thirdsdk flag. The lifecycle callbacks share mHandler and toast with
 * showRunningToast, and finish some activities based on class-name substrings and task placement.
 */
package com.garnevik.duan.jule.yuan.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import androidx.multidex.MultiDex
import androidx.room.Room

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.gxjh.weather.meteorological.expert.ext.sp
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.api.WmSmartRefreshHeaderHelper
import com.garnevik.duan.jule.yuan.config.CkAppConfig
import com.garnevik.duan.jule.yuan.db.MyDatabase
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.service.WmFrontNotify
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.util.ChannelUtil
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.view.roundview.CustomLoadMoreView
import com.solrato.base.JPSky
import com.solrato.base.core.data.AttributionData
import com.solrato.base.core.data.DeviceRegisterData
import com.solrato.base.ext.XCallback
import com.solrato.base.jputs.JPActivityUtil
import com.solrato.base.mode.JPConfigs
import com.tencent.mmkv.MMKV
import com.windmill.sdk.WindMillAd

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.properties.Delegates

import me.weishu.reflection.Reflection

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class CkMyApplication : Application(), Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Assigned in initConfig before the process check, so it is set in every process; reading
         * it earlier throws IllegalStateException from Delegates.notNull.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    private var mAttachBaseContext = false
    /**
     * Handler() with no Looper binds to the creating thread's looper; the Application is built on
     * the main thread, so the delayed toast reshows run there.
     */
    var mHandler = Handler()

    /**
     * Stays null until initDb runs as the last step of initConfig, and secondary processes, which
     * return early, never set it.
     */
    var db: MyDatabase? = null
        private set

    private var toast: Toast? = null
    /**
     * Only the process whose runtime name equals this string gets the full setup in initConfig.
     */
    val PROCESSNAME = "com.garnevik.duan.jule.yuan"

    override fun onCreate() {
        super.onCreate()
        // Cleared on every process start, so the is_init_thirdsdk guard in initThridSdk only
        // blocks repeat calls made after this point.
        sp.put("is_init_dst", false)
        sp.put("is_init_thirdsdk", false)
        initConfig()
        Log.d("bdd", "onCreate: " + ApkSignature.getApkSHA1(this))
    }

    /*
     * 初始化一些配置
     */
    fun initConfig() {
        // Loaded before any process check, so every process of the app loads this native library.
        System.loadLibrary("msaoaidsec")
        CONTEXT = applicationContext

        Reflection.unseal(CONTEXT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            // Since Android P a WebView data directory cannot be shared between processes, so
            // every process other than the main one gets its own suffix. This must run before that
            // process creates any WebView.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        // Secondary processes stop here, skipping all setup below.
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            return
        }

        // 初始化 Koin
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@CkMyApplication)
            modules(appModule)
        }

        //全局设置加载更多样式
        LoadMoreModuleConfig.defLoadMoreView = CustomLoadMoreView()
        MMKV.initialize(this)

        Log.e("yk", "splash initConfig" + CkAppConfig.isAgree())
        // Without stored consent the third-party SDKs stay uninitialized until the public
        // initThridSdk is called elsewhere.
        if (CkAppConfig.isAgree()) {
            initThridSdk()
        }

        //启动前台通知
        WmFrontNotify.showNotification(this)

        // Registering this object makes the callbacks below see ad SDK activities as well as the
        // app's own ones.
        registerActivityLifecycleCallbacks(this)

        WmSmartRefreshHeaderHelper.setDefaultRefresh()

        // Runs last, so db is still null during every earlier step, including initThridSdk.
        initDb()
    }

    /**
     * The callback goes to AdSDKHelper.init; initThridSdk passes a lambda that calls initDP only
     * in the main process.
     */
    private fun initADSDK(callback: () -> Unit) {
        AdSDKHelper.init(this, "YOUR_AD_APP_ID", callback)
    }

    fun initWindAds() {
        // The cert, local strategy path and debug switch are set on the shared instance before
        // startWithAppId.
        val wmAds = WindMillAd.sharedAds()
        wmAds.setOAIDCertPem("com.garnevik.duan.jule.yuan.cert.pem")
        wmAds.setLocalStrategyAssetPath(this, "短剧乐园")
        wmAds.setDebugEnable(false)
        wmAds.startWithAppId(this, "YOUR_WINDMILL_APP_ID")
    }

    fun initDP() {
        MediaInitHelper.init(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here, in attachBaseContext, loads the secondary dex files before onCreate
        // touches any class that lives in them.
        MultiDex.install(base)
    }


    /**
     * 初始化聚量SDK
     * */
    private fun initJLConfig() {
        // The channel is stored under dst_chl before JPSky.init, so it is available whether or not
        // the SDK reports success.
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
        val jpConfigs = JPConfigs(this@CkMyApplication, "YOUR_JP_APP_KEY")
        jpConfigs.appPackage = packageName //App应用包名
        jpConfigs.appVersion = AppUtils.getAppVersionName() //App版本
        jpConfigs.appChannel = ChannelUtil.getChannel(this@CkMyApplication) //渠道标识
        jpConfigs.env = 1 //环境开关：正式，测试
        jpConfigs.isLogDebug = false //日志开关：开，关
        jpConfigs.buglyAppId = "YOUR_BUGLY_APP_ID"
        JPSky.init(jpConfigs, object : XCallback() {
            override fun successful(registerId: DeviceRegisterData) {
                LogUtils.e("registerId： $registerId")
                LogUtils.e("OAID： " + JPSky.getOaid())
                LogUtils.e("ADID： " + JPSky.getAdPlan())
                LogUtils.e("渠道ID： " + JPSky.getCnl())
                LogUtils.e("SourceID： " + JPSky.getAppSource())
                LogUtils.e("指纹ID： " + JPSky.getFingerprint())
                LogUtils.e("注册ID： " + JPSky.getRegisterId())
                LogUtils.e("APP版本： " + JPSky.getVersion())
                LogUtils.e("归因id： " + JPSky.getAdXId())
                LogUtils.e("SDK版本： " + JPSky.getSDK_Version(applicationContext))

                // SHOW_WZ changes only in the success callback; after an error it keeps whatever
                // value it had before.
                WmConstans.SHOW_WZ = JPSky.getChannelState()

            }

            override fun error(info: String) {
                ToastUtils.showLong("启动失败$info")
            }

            override fun onAttribution(data: AttributionData) {
            }
        })
    }

    /**
     * 读取当前进程名
     *
     * @param context
     */

    private fun getProcessName(context: Context?): String? {
        // Returns null when the call throws an Exception, and the context parameter is ignored; a
        // null result makes initConfig treat the process as secondary and return early.
        try {
            // The name the platform gives this process.
            return Application.getProcessName()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Shows a centered custom toast, then reshows the same Toast object 3000 ms and 6000 ms after
     * this call via mHandler; onActivityPaused can drop those reshows and cancel the toast when an
     * ad SDK activity pauses.
     */
    fun showRunningToast() {
        val layoutInflater = LayoutInflater.from(applicationContext)

        // Inflating with a null parent means the layout_ attributes on the root of toast_layout_wm
        // are not applied.
        @SuppressLint("InflateParams") val toastLayoutWM =
            layoutInflater.inflate(R.layout.toast_layout_wm, null)
        toastLayoutWM.findViewById<TextView>(R.id.tv_toast).text = "正在运行中，请勿退出"
        toast = Toast(applicationContext)
        toast!!.setGravity(Gravity.CENTER, 0, 0)
        toast!!.duration = Toast.LENGTH_SHORT
        toast!!.view = toastLayoutWM
        toast!!.show()
        mHandler.postDelayed({ toast?.show() }, 3000)
        mHandler.postDelayed({ toast?.show() }, 6000)
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {}
    /**
     * Activities whose class name contains com.kwad.sdk or com.qq.e are added to JPActivityUtil's
     * list, then a resumed FinishActivity is checked against the MainActivity found in that list.
     */
    override fun onActivityResumed(activity: Activity) {
        Log.d("NameAAA", activity.javaClass.name)
        setDstActivityStk(activity)
        if (activity.javaClass.name.contains("com.kwad.sdk")) {
            JPActivityUtil.getInstance().addActivity(activity)
        } else if (activity.javaClass.name.contains("com.qq.e")) {//广点通
            JPActivityUtil.getInstance().addActivity(activity)
        }
        try {
            // Example: FinishActivity resuming in task 12 while MainActivity is in task 7 is
            // finished, as it is when no MainActivity is registered; any exception in this check
            // is swallowed.
            if (activity.javaClass.name.contains("com.garnevik.duan.jule.yuan.ui.home.FinishActivity")) {
                val activityFirst = JPActivityUtil.getInstance()
                    .getActivity(MainActivity::class.java)
                if (activityFirst != null) {
                    if (activityFirst.taskId != activity.taskId) {
                        activity.finish()
                    }
                } else {
                    activity.finish()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity.javaClass.name.contains("com.qq.e")
            || activity.javaClass.name.contains("com.bytedance.sdk.openadsdk")
            || activity.javaClass.name.contains("com.kwad.sdk")
        ) {
            //手动停止掉Handler
            mHandler.removeCallbacksAndMessages(null)
            if (toast != null) {
                toast!!.cancel()
            }
        }
        // When a ZS screen pauses, the top activity of the running task decides its fate. Example:
        // a pausing ZSNetSpeedActivity is finished if MainActivity is on top, and kept if a
        // com.kwad.sdk activity is on top.
        if (activity.javaClass.name.contains("ZSDeepClearActivity")
            || activity.javaClass.name.contains("ZSBatteryOptActivity")
            || activity.javaClass.name.contains("ZSPhoneCoolingActivity")
            || activity.javaClass.name.contains("ZSSafeSpeedActivity")
            || activity.javaClass.name.contains("ZSNetSpeedActivity")
            || activity.javaClass.name.contains("ZSPhoneSpeedActivity")
        ) {
            val manager = CONTEXT.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // getRunningTasks is queried up to three times; a null or empty result returns without
            // finishing anything. Since Android 5.0 it reports only the caller's own tasks.
            if (manager.getRunningTasks(1) == null || manager.getRunningTasks(1).size == 0) return
            val componentName = manager.getRunningTasks(1)[0].topActivity
            val class_name = componentName!!.className
            if (!(class_name.contains("ZSDeepClearActivity")
                        || class_name.contains("ZSBatteryOptActivity")
                        || class_name.contains("ZSPhoneCoolingActivity")
                        || class_name.contains("ZSPhoneSpeedActivity")
                        || class_name.contains("ZSNetSpeedActivity")
                        || class_name.contains("ZSSafeSpeedActivity")
                        || class_name.contains("com.qq.e")
                        || class_name.contains("com.bytedance.sdk.openadsdk")
                        || class_name.contains("com.kwad.sdk")
                        || class_name.contains("com.lazycat.monetization.activity.OnePixelActivity"))
            ) {
                activity.finish()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            //非默认值
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    private fun setDstActivityStk(activity: Activity) {

        if (activity.javaClass.name.contains("com.kwad.sdk")) {
        } else if (activity.javaClass.name.contains("com.qq.e")) {//广点通
        } else if (activity.javaClass.name.contains("com.bytedance.sdk")) {//穿山甲
        }
    }


    /**
     * 加载第三方SDK
     * */
    fun initThridSdk() {
        // The first call sets the flag before starting any SDK, so a later call returns at once;
        // the order is JPSky setup, SdkHelper.init, then the ad SDK, whose callback starts initDP.
        Log.e("yk", "splash initThridSdk" + sp.getBoolean("is_init_thirdsdk"))
        if (sp.getBoolean("is_init_thirdsdk")) {
            return
        }
        sp.put("is_init_thirdsdk", true)
        initJLConfig()
        // If no running process matches this pid, the name is an empty string, this is false and
        // initDP is skipped.
        val isMainProcess = applicationContext.packageName == getCurrentProcessName()
        SdkHelper.init(CONTEXT)
        initADSDK {
            if (isMainProcess){
                initDP()
            }
        }
    }

    private fun initAdSDKAndAlive() {
        Log.e("wey", "start init ad sdk")
    }

    /**
     * Scans getRunningAppProcesses for the entry with this pid, keeps the last match and returns
     * an empty string when none matches.
     */
    private fun getCurrentProcessName(): String {
        val pid: Int = android.os.Process.myPid()
        var processName: String = ""
        val manager: ActivityManager =
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process: ActivityManager.RunningAppProcessInfo in manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }


    private fun initDb() {
        // build() does not open the file; Room opens myapp_db on first use of the database.
        db = Room.databaseBuilder(applicationContext, MyDatabase::class.java, "myapp_db")
            .build()
    }
}
