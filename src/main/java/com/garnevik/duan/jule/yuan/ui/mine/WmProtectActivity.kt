/*
 * Shows a checklist of device settings: live wallpaper, notifications, overlay, background start,
 * lock-screen display, battery whitelist and usage access. Each row gets a status label and is
 * disabled once its setting is in place. Tapping a row opens the matching system or vendor
 * settings screen, and most rows also post a launch of WmUsageDialogActivity 500 ms later.
 * onResume re-reads every status except usage access, choosing vendor-specific checks by the
 * manufacturer captured in initView. onActivityResult refreshes the one row whose request code
 * came back, and YWallMsg events update the wallpaper row. All delayed launches go through one
 * main-looper Handler that onDestroy clears.
 */
package com.garnevik.duan.jule.yuan.ui.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View

import com.blankj.utilcode.util.DeviceUtils
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.YWallMsg
import com.garnevik.duan.jule.yuan.ui.base.BaseActivity
import com.garnevik.duan.jule.yuan.util.AppRomutils
import com.garnevik.duan.jule.yuan.util.LockUtil
import com.garnevik.duan.jule.yuan.util.NotificationsUtils
import com.garnevik.duan.jule.yuan.util.RxUtils
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permissions
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_protect_wm.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WmProtectActivity : BaseActivity() {
    /**
     * Read once in initView and compared case-sensitively to "vivo", "Xiaomi" and "OPPO" to choose
     * which rows show and which checks run.
     */
    private var manufacturer: String? = null


    /**
     * Set by getStatu and read by getNotification, which opens settings only while one of them is
     * false, so getStatu must have run first (onResume does this).
     */
    private var notificationEnabled: Boolean = false
    private var channelEnabled: Boolean = false
    /**
     * Request codes matched in onActivityResult to pick the single row to refresh, so they must
     * stay distinct.
     */
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    override fun setLayoutId(): Int {
        return R.layout.activity_protect_wm
    }

    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        StatusBarUtil.setPaddingSmart(this, rl_pro_top)
    }

    override fun initData() {
        iv_pro_back.setOnClickListener { finish() }
        // 壁纸
        pro_bz.setOnClickListener {
            // Asks for storage read access. A grant is silent, and a refusal is handled by
            // PermissionDeniedListener.
            SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE),
                PermissionDeniedListener(this)
            )
        }
        //通知权限
        pro_safe_notifa.setOnClickListener {
            getNotification()
        }
        //悬浮窗
        pro_xfc.setOnClickListener {
            // Only vivo goes to its vendor manager screen. Every other maker, including Xiaomi,
            // uses the generic overlay request.
            if ("vivo" == manufacturer) {
                AppRomutils.goVivoMainager(this)
            } else {
                AppRomutils.requestFloatPermission(this)
            }
            // Posted 500 ms after the settings screen is asked to open, not started at once. The
            // same pattern repeats in the other rows.
            mHandler.postDelayed({
                startActivity(
                    Intent(
                        this,
                        WmUsageDialogActivity::class.java
                    )
                )
            }, 500)
        }
        //后台弹出界面
        pro_nitifa.setOnClickListener {
            // This row is only visible for Xiaomi or vivo (see onResume). For any other maker a
            // tap would open no settings screen, only the delayed activity.
            if ("Xiaomi" == manufacturer) {
                AppRomutils.goMiMainager(this)
            }
            if ("vivo" == manufacturer) {
                AppRomutils.goVivoMainager(this)
            }
            mHandler.postDelayed({
                startActivity(
                    Intent(
                        this,
                        WmUsageDialogActivity::class.java
                    )
                )
            }, 500)
        }
        //锁屏界面显示
        pro_sp.setOnClickListener {
            if ("Xiaomi" == manufacturer) {
                AppRomutils.goMiMainager(this)
            }
            if ("vivo" == manufacturer) {
                AppRomutils.goVivoMainager(this)
            }
            mHandler.postDelayed({
                startActivity(
                    Intent(
                        this,
                        WmUsageDialogActivity::class.java
                    )
                )
            }, 500)
        }
        //白名单
        pro_battery.setOnClickListener {
            requestIgnoreBatteryOptimizations()

        }
        //使用记录
        RxUtils.doubleClick(pro_usage, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // Started for result so that onActivityResult can call getUsage when the user
                // returns.
                startActivityForResult(intent, RESULT_ACTION_USAGE_ACCESS_SETTINGS)
                mHandler.postDelayed({
                    startActivity(
                        Intent(
                            this@WmProtectActivity,
                            WmUsageDialogActivity::class.java
                        )
                    )
                }, 500)
            }
        })
        // Usage access is read once here and afterwards only on the usage-settings result, never
        // in onResume.
        getUsage()
    }

    private fun getUsage() {
        // Both LockUtil checks must pass for the row to show as enabled. Disabling pro_usage then
        // stops further taps.
        if (LockUtil.isNoOption(this) && LockUtil.isStatAccessPermissionSet(this)) {
            tv_bat_usage.text = "已开启"
            tv_bat_usage.isSelected = true
            pro_usage.isEnabled = false
        } else {
            tv_bat_usage.text = "去开启"
            tv_bat_usage.isSelected = false
            pro_usage.isEnabled = true
        }
    }

    /**
     * 每次回到页面时刷新各项权限状态
     */
    override fun onResume() {
        super.onResume()
        // tv_num is 6 when the background-start and lock-screen rows are shown (Xiaomi or vivo)
        // and 4 when they are hidden. OPPO and all other makers get the same result.
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {
            tv_num.text = "6"
            pro_sp.visibility = View.VISIBLE
            pro_nitifa.visibility = View.VISIBLE
        } else if ("OPPO" == manufacturer) {
            tv_num.text = "4"
            pro_nitifa.visibility = View.GONE
            pro_sp.visibility = View.GONE
        } else {
            tv_num.text = "4"
            pro_sp.visibility = View.GONE
            pro_nitifa.visibility = View.GONE
        }

        // Runs before any tap on the notification row can be handled, giving getNotification
        // current flags.
        getStatu()
        //vivo
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }
        // These two Xiaomi and vivo blocks fill the rows made visible above. For other makers the
        // hidden rows keep their layout defaults.
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }
        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }
        getWhite()
        getbz()
    }

    private fun getbz() {
        // While AppRomutils.isLiveWallpaperRunning is true, the row reads as enabled and cannot be
        // tapped.
        if (AppRomutils.isLiveWallpaperRunning(this)) {
            tv_bz.text = "已开启"
            pro_bz.isEnabled = false
            tv_bz.isSelected = true
        } else {
            tv_bz.text = "去开启"
            pro_bz.isEnabled = true
            tv_bz.isSelected = false
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: YWallMsg) {
        // EventBus delivers on the main thread, which these view updates require. Only code 111 is
        // handled. If the wallpaper is running, the row is marked enabled and one analytics event
        // is logged. Otherwise a different event is logged and the row is left unchanged.
        when (wallMsg.code) {
            111 -> {
                // 开启或关闭
                if (AppRomutils.isLiveWallpaperRunning(this)) {
                    tv_bz.text = "已开启"
                    pro_bz.isEnabled = false
                    tv_bz.isSelected = true
                    MobclickAgent.onEvent(this,"yy")
                } else {
                    MobclickAgent.onEvent(this,"fh")
                }
            }
        }
    }


    /**
     * 设置通知权限
     */
    private fun getNotification() {
        // From Android O the settings screen takes the package through the documented extra and
        // the channel flag also counts. Below O it uses the older app_package and app_uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Does nothing once both flags are true, which is also when the row is disabled.
            if (!notificationEnabled || !channelEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivityForResult(intent,REQUEST_NOTIFA)
                mHandler.postDelayed({
                    startActivity(
                        Intent(
                            this,
                            WmUsageDialogActivity::class.java
                        )
                    )
                }, 500)
            }
        } else {
            if (!notificationEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(intent,REQUEST_NOTIFA)
                mHandler.postDelayed({
                    startActivity(
                        Intent(
                            this,
                            WmUsageDialogActivity::class.java
                        )
                    )
                }, 500)
            }
        }
    }

    /**
     * 获取通知状态
     */
    private fun getStatu() {
        // channelEnabled is only read on O and above. Below O it keeps its initial false and is
        // never consulted.
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is looked up by the id "Notifa". On O and above the row shows fixed only
            // when app notifications and that channel are both enabled.
            channelEnabled = NotificationsUtils.checkNotificationsChannelEnabled(
                this,
                "Notifa"
            )
            if (notificationEnabled && channelEnabled) {
                tv_safe_nit.text = "已修复"
                pro_safe_notifa.isEnabled = false
                tv_safe_nit.isSelected = true
            } else {
                tv_safe_nit.text = "去修复"
                pro_safe_notifa.isEnabled = true
                tv_safe_nit.isSelected = false
            }
        } else {
            try {
                if (notificationEnabled) {
                    tv_safe_nit.text = "已修复"
                    pro_safe_notifa.isEnabled = false
                    tv_safe_nit.isSelected = true
                } else {
                    tv_safe_nit.text = "去修复"
                    pro_safe_notifa.isEnabled = true
                    tv_safe_nit.isSelected = false
                }
            } catch (e: Exception) {

            }
        }
    }

    //获取悬浮窗
    private fun getFloat() {
        // Used for every maker except vivo. A true result disables the row.
        if (AppRomutils.checkFloatPermission(this)) {
            tv_xfc.text = "已修复"
            pro_xfc.isEnabled = false
            tv_xfc.isSelected = true
        } else {
            tv_xfc.text = "去修复"
            pro_xfc.isEnabled = true
            tv_xfc.isSelected = false
        }
    }
    //vivo获取悬浮窗
    private fun getVivo() {
        // Status 1 shows the row as needing repair and 0 as fixed. Any other value leaves the
        // label and enabled state as they were.
        if (AppRomutils.getFloatPermissionStatus(this) == 1) {
            tv_xfc.text = "去修复"
            pro_xfc.isEnabled = true
            tv_xfc.isSelected = false
        } else if (AppRomutils.getFloatPermissionStatus(this) == 0) {
            tv_xfc.text = "已修复"
            pro_xfc.isEnabled = false
            tv_xfc.isSelected = true
        }
    }

    //小米锁屏界面显示
    private fun getMiSp() {
        // The row stays tappable while the lock-screen view cannot be shown.
        if (!AppRomutils.canShowLockView(this)) {
            tv_sp.text = "去开启"
            pro_sp.isEnabled = true
            tv_sp.isSelected = false
        } else {
            tv_sp.text = "已开启"
            pro_sp.isEnabled = false
            tv_sp.isSelected = true
        }
    }
    //vivo 锁屏界面显示
    private fun getVivoSp() {
        // Only status 1 counts as off. Every other value, including errors the helper might
        // return, is shown as enabled.
        if (AppRomutils.getVivoLockStatus(this) == 1) {
            tv_sp.text = "去开启"
            pro_sp.isEnabled = true
            tv_sp.isSelected = false
        } else {
            tv_sp.text = "已开启"
            pro_sp.isEnabled = false
            tv_sp.isSelected = true
        }
    }

    //小米后台弹出界面
    private fun getMiStatu() {
        // The row stays tappable while background start is not allowed.
        if (!AppRomutils.canBackgroundStart(this)) {
            tv_ht.text = "去开启"
            pro_nitifa.isEnabled = true
            tv_ht.isSelected = false
        } else {
            tv_ht.text = "已开启"
            pro_nitifa.isEnabled = false
            tv_ht.isSelected = true
        }
    }
    //vivo后台弹出界面
    private fun getVivoHt() {
        // As with the vivo lock status, only 1 counts as off and any other value shows as enabled.
        if (AppRomutils.getvivoBgStartActivityPermissionStatus(this) == 1) {
            tv_ht.text = "去开启"
            pro_nitifa.isEnabled = true
            tv_ht.isSelected = false
        } else {
            tv_ht.text = "已开启"
            pro_nitifa.isEnabled = false
            tv_ht.isSelected = true
        }
    }

    // 获取白名单状态
    private fun getWhite() {
        // Once the app ignores battery optimisation, the row is disabled so it cannot be requested
        // again.
        if (!AppRomutils.isIgnoringBatteryOptimizations(this)) {
            tv_bat_whit.text = "去开启"
            pro_battery.isEnabled = true
            tv_bat_whit.isSelected = false
        } else {
            tv_bat_whit.text = "已开启"
            pro_battery.isEnabled = false
            tv_bat_whit.isSelected = true
        }
    }

    /**
     * 选择加入白名单
     */
    fun requestIgnoreBatteryOptimizations() {
        try {
            // The package is named by a package: URI. If starting fails, for example when no
            // activity handles the action, the exception is printed and the row stays as it was.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data =
                Uri.parse("package:$packageName")
            // Returns with REQUEST_BACKRUN so that onActivityResult calls getWhite.
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // super runs first so that base handling still happens. Any exception from it or from
            // a refresh is swallowed.
            super.onActivityResult(requestCode, resultCode, data)
            // Only the row whose request came back is refreshed. Unknown codes do nothing.
            if (requestCode == REQUEST_NOTIFA) getStatu()
                else if (requestCode == REQUEST_BACKRUN) getWhite()
            else if (requestCode == REQUEST_CODE_SET_WALLPAPER) getbz()
            else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) getUsage()
        }catch (e:Exception){}

    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed launches so none start after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Created during construction, so it exists before initData posts to it. It is bound to the
     * main looper, so posted launches run on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
}
