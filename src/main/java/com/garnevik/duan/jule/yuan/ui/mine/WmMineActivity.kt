/*
 * Shows a settings screen with a version check, a push toggle, links to agreement pages, feedback,
 * account cancellation, and a checklist of system permissions, where each row shows a done or
 * to-do label. initView wires every click once, onResume re-reads each permission and repaints its
 * row, and onActivityResult repaints only the row whose request code returned. Most permission
 * rows open a system or vendor settings screen and then, 500 ms later, open WmUsageDialogActivity
 * through the shared main-thread mHandler. The update check goes through MineViewModel: a click
 * calls getMainUpdate, and the result arrives in the data observer set up in startObserve. The
 * manufacturer field decides which rows appear and which checks run.
 */
package com.garnevik.duan.jule.yuan.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.YWallMsg
import com.garnevik.duan.jule.yuan.dialog.CkBZDialogWm
import com.garnevik.duan.jule.yuan.dialog.UnRegistAccountDialog
import com.garnevik.duan.jule.yuan.dialog.WmNewVersionDialog
import com.garnevik.duan.jule.yuan.gg.WmAC
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.ui.web.WmWebHelper
import com.garnevik.duan.jule.yuan.util.AppRomutils
import com.garnevik.duan.jule.yuan.util.LockUtil
import com.garnevik.duan.jule.yuan.util.NotificationsUtils
import com.garnevik.duan.jule.yuan.util.RxUtils
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.vm.MineViewModel
import com.solrato.base.jputs.JPActivityUtil
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_mine_wm.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class WmMineActivity : BaseVMActivity<MineViewModel>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_mine_wm
    }

    override fun initVM(): MineViewModel = getViewModel()

    override fun initData() {
    }

    /**
     * Each emission of the update info either opens the update dialog or shows an up-to-date
     * toast.
     */
    override fun startObserve() {
        mViewModel.apply {
            data.observe(this@WmMineActivity) {
                // The elvis binds tighter than the comparison, so a null appVersion becomes 0 and
                // falls to the toast branch. With installed code 12 and appVersion 13, the dialog
                // opens with "13". Once the dialog branch is taken, content, apkUrl and force must
                // be non-null or the !! throws.
                if (AppUtils.getAppVersionCode() < it.appVersion ?: 0) {
                    WmNewVersionDialog(this@WmMineActivity, "${it.appVersion}", it.content!!, it.apkUrl!!, it.force!!).show()
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this@WmMineActivity, "wmxj_setting")
        StatusBarUtil.setPaddingSmart(this@WmMineActivity, rl_pro_top)
        StatusBarUtil.darkMode(this@WmMineActivity)
        // Prefixes the installed version name, so a name of 2.1.0 shows as "V 2.1.0".
        tv_version.text = "V " + AppUtils.getAppVersionName()

        RxUtils.doubleClick(rl_about, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WmMineActivity, "gywm")
                startActivity<WmAboutUsActivity>()
            }

        })
        // The stored push flag is applied before the listener is attached, so this first
        // assignment is not written back through setPush. After that, every toggle is saved
        // immediately.
        cb_switch.isChecked = WmAC.getInstance().getPush()
        cb_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            WmAC.getInstance().setPush(isChecked)
        }
        RxUtils.doubleClick(rl_ys, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WmMineActivity, "ysxy")
                // Both agreement rows log the same "ysxy" event and differ only in the key and
                // title passed to showWeb1.
                WmWebHelper.showWeb1(
                    this@WmMineActivity,
                    "privacy_agreement", "隐私政策"
                )
            }

        })
        RxUtils.doubleClick(rl_xy, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WmMineActivity, "ysxy")
                WmWebHelper.showWeb1(
                    this@WmMineActivity,
                    "user_agreement", "用户协议"
                )
            }

        })
        RxUtils.doubleClick(rl_fb, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WmMineActivity, "yjfk")
                startActivity<WmFeedbackActivity>()
            }

        })
        RxUtils.doubleClick(iv_back, object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }

        })
        RxUtils.doubleClick(rl_update, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@WmMineActivity, "jcgx")
                // Only starts the request; the dialog or toast comes later from the data observer
                // in startObserve.
                mViewModel.getMainUpdate()
            }

        })
        // Unlike its neighbours, this row uses a plain click listener. It requests
        // external-storage read access and shows CkBZDialogWm when that is refused; getbz disables
        // the row once a wallpaper is set.
        pro_bz.setOnClickListener {
            SoulPermission.getInstance()
                .checkAndRequestPermissions(Permissions.build( "android.permission.READ_EXTERNAL_STORAGE"), object :
                    CheckRequestPermissionsListener {
                    override fun onAllPermissionOk(allPermissions: Array<out Permission>?) {

                    }

                    override fun onPermissionDenied(refusedPermissions: Array<out Permission>?) {
                        CkBZDialogWm(
                            this@WmMineActivity
                        ).show()
                    }

                })
        }
        RxUtils.doubleClick(rl_account_unregist, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The first cancellation dialog (mode 0) is created once and reused, while its
                // agree listener is set again on every click and leads to the second dialog.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = UnRegistAccountDialog(this@WmMineActivity, 0)
                }
                unRegistAccountDialog!!.setSureListen(object : UnRegistAccountDialog.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccountTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }

        })
        RxUtils.doubleClick(rl_sdk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WmWebHelper.showWeb1(
                    this@WmMineActivity,
                    "sdk_list_agreement", "第三方SDK列表"
                )
            }
        })
        RxUtils.doubleClick(rl_detailed, object : RxUtils.OnEvent {
            override fun onEventClick() {
                WmWebHelper.showWeb1(
                    this@WmMineActivity,
                    "detailed_list_agreement", "收集个人信息明示清单"
                )
            }
        })

        // Whether settings open depends on notificationEnabled and channelEnabled as getStatu last
        // read them.
        pro_safe_notifa.setOnClickListener {
            getNotification()
        }
        pro_xfc.setOnClickListener {
            // vivo goes to the vendor manager and everything else to the generic overlay request;
            // either way the guide activity follows after 500 ms, and onResume re-reads the row
            // when the user returns.
            if ("vivo" == manufacturer) {
                AppRomutils.goVivoMainager(this@WmMineActivity)
            } else {
                AppRomutils.requestFloatPermission(this@WmMineActivity)
            }
            mHandler.postDelayed({
                startActivity(Intent(this@WmMineActivity, WmUsageDialogActivity::class.java))
            }, 500)
        }
        pro_nitifa.setOnClickListener {
            // Only Xiaomi and vivo get a settings screen here, and onResume hides this row for
            // other manufacturers; the delayed guide launch is posted in every case.
            if ("Xiaomi" == manufacturer) {
                AppRomutils.goMiMainager(this@WmMineActivity)
            }
            if ("vivo" == manufacturer) {
                AppRomutils.goVivoMainager(this@WmMineActivity)
            }
            mHandler.postDelayed({
                startActivity(Intent(this@WmMineActivity, WmUsageDialogActivity::class.java))
            }, 500)
        }
        pro_sp.setOnClickListener {
            // Routed the same way as pro_nitifa; getMiSp and getVivoSp are the methods that update
            // this row.
            if ("Xiaomi" == manufacturer) {
                AppRomutils.goMiMainager(this@WmMineActivity)
            }
            if ("vivo" == manufacturer) {
                AppRomutils.goVivoMainager(this@WmMineActivity)
            }
            mHandler.postDelayed({
                startActivity(Intent(this@WmMineActivity, WmUsageDialogActivity::class.java))
            }, 500)
        }
        RxUtils.doubleClick(pro_usage, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // The request code brings the return into onActivityResult, which re-reads this
                // row through getUsage.
                startActivityForResult(intent, RESULT_ACTION_USAGE_ACCESS_SETTINGS)
                mHandler.postDelayed({
                    startActivity(Intent(this@WmMineActivity, WmUsageDialogActivity::class.java))
                }, 500)
            }

        })
        // Usage access is read here and in onActivityResult, not in onResume.
        getUsage()
    }

    /**
     * Compared against "Xiaomi", "vivo" and "OPPO" in onResume and the click handlers; a value
     * matching none of these takes the generic paths.
     */
    private var manufacturer: String? = null
    /**
     * Both are set by getStatu and read by getNotification; channelEnabled matters only on Android
     * O and above.
     */
    private var notificationEnabled = false
    private var channelEnabled = false
    private var unRegistAccountDialog: UnRegistAccountDialog? = null
    private var unRegistAccountDialogTwo: UnRegistAccountDialog? = null
    private var versionDialogWm: WmNewVersionDialog? = null
    /**
     * Second cancellation step: a mode-1 dialog is created once and reused, and agreeing shows a
     * toast and runs mExitAppTask 3000 ms later.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnRegistAccountDialog(this@WmMineActivity, 1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object : UnRegistAccountDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(
                    this@WmMineActivity,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show()
                // This is a new Handler rather than mHandler, so removeCallbacksAndMessages in
                // onDestroy does not cancel the exit.
                Handler().postDelayed(mExitAppTask, 3000)
            }

        })
        unRegistAccountDialogTwo!!.show()
    }

    /**
     *检查权限
     *
     * */
    override fun onResume() {
        super.onResume()
        // Xiaomi and vivo show two extra rows, so the count reads 6 there and 4 elsewhere; the
        // OPPO branch ends in the same state as the default.
        if (manufacturer == "Xiaomi" || manufacturer == "vivo") {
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
        // The notification row is read for every manufacturer, while the overlay row uses
        // getVivo's status code on vivo and checkFloatPermission elsewhere.
        getStatu()
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }
        // The screen-lock and background-start rows are refreshed only for the manufacturers that
        // show them.
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }
        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }
        getbz()
    }

    private fun getbz() {
        // A set wallpaper marks the row done and disables it, so it can't be clicked again.
        if (AppRomutils.isWallpaperSet(this@WmMineActivity)) {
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

        // Only code 111 is handled. Both outcomes log an analytics event, but only success
        // repaints the row, so a failure leaves it as getbz last drew it.
        if (wallMsg.code == 111) {
            if (AppRomutils.isWallpaperSet(this@WmMineActivity)) {
                tv_bz.setText("已开启")
                pro_bz.setEnabled(false)
                tv_bz.setSelected(true)
                MobclickAgent.onEvent(this@WmMineActivity, "yy")

            } else {
                MobclickAgent.onEvent(this@WmMineActivity, "fh")
            }

        }

    }

    /**
     * 通知栏
     */
    private fun getNotification() {
        // From Android O the intent carries EXTRA_APP_PACKAGE and fires when either the app or the
        // channel is off. Below O it carries app_package and app_uid and checks only the app
        // switch. When everything is already on, the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !channelEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    startActivity(Intent(this@WmMineActivity, WmUsageDialogActivity::class.java))
                }, 500)
            }
        } else {
            if (!notificationEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    startActivity(Intent(this@WmMineActivity, WmUsageDialogActivity::class.java))
                }, 500)
            }
        }

    }

    private fun getStatu() {
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(this@WmMineActivity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reads the channel with id "Notifa"; the row counts as fixed only when app
            // notifications and this channel are both on.
            channelEnabled = NotificationsUtils.checkNotificationsChannelEnabled(
                this@WmMineActivity, "Notifa"
            )
            if (notificationEnabled && channelEnabled) {
                tv_safe_nit.setText("已修复")
                pro_safe_notifa.setEnabled(false)
                tv_safe_nit.setSelected(true)
            } else {
                tv_safe_nit.setText("去修复")
                pro_safe_notifa.setEnabled(true)
                tv_safe_nit.setSelected(false)
            }
        } else {
            // Any exception while painting the row is swallowed, leaving the row as it was.
            try {
                if (notificationEnabled) {
                    tv_safe_nit.setText("已修复")
                    pro_safe_notifa.setEnabled(false)
                    tv_safe_nit.setSelected(true)
                } else {
                    tv_safe_nit.setText("去修复")
                    pro_safe_notifa.setEnabled(true)
                    tv_safe_nit.setSelected(false)
                }
            } catch ( e: Exception) {
            }
        }
    }

    /**
     * 悬浮窗
     */
    private fun getFloat() {
        if (AppRomutils.checkFloatPermission(this@WmMineActivity)) {
            tv_xfc.setText("已修复")
            pro_xfc.setEnabled(false)
            tv_xfc.setSelected(true)
        } else {
            tv_xfc.setText("去修复")
            pro_xfc.setEnabled(true)
            tv_xfc.setSelected(false)
        }
    }

    private fun getVivo() {
        // Status 1 paints the overlay row as to-fix and 0 as fixed, while any other value leaves
        // it unchanged. The status is fetched a second time for the else-if comparison.
        if (AppRomutils.getFloatPermissionStatus(this@WmMineActivity) == 1) {
            tv_xfc.setText("去修复")
            pro_xfc.setEnabled(true)
            tv_xfc.setSelected(false)
        } else if (AppRomutils.getFloatPermissionStatus(this@WmMineActivity) == 0) {
            tv_xfc.setText("已修复")
            pro_xfc.setEnabled(false)
            tv_xfc.setSelected(true)
        }
    }

    private fun getMiSp() {
        // When the lock view can't be shown, the row stays clickable so the user can reopen the
        // vendor settings.
        if (!AppRomutils.canShowLockView(this@WmMineActivity)) {
            tv_sp.setText("去开启")
            pro_sp.setEnabled(true)
            tv_sp.setSelected(false)

        } else {
            tv_sp.setText("已开启")
            pro_sp.setEnabled(false)
            tv_sp.setSelected(true)
        }
    }

    private fun getVivoSp() {
        // Only status 1 counts as off; every other value paints the row as enabled.
        if (AppRomutils.getVivoLockStatus(this@WmMineActivity) == 1) {
            tv_sp.setText("去开启")
            pro_sp.setEnabled(true)
            tv_sp.setSelected(false)
        } else {
            tv_sp.setText("已开启")
            pro_sp.setEnabled(false)
            tv_sp.setSelected(true)
        }
    }

    /**
     * 后台弹出界面
     */
    private fun getMiStatu() {
        // The background-start result drives both the tv_ht label and whether pro_nitifa is
        // clickable.
        if (!AppRomutils.canBackgroundStart(this@WmMineActivity)) {
            tv_ht.setText("去开启")
            pro_nitifa.setEnabled(true)
            tv_ht.setSelected(false)
        } else {
            tv_ht.setText("已开启")
            pro_nitifa.setEnabled(false)
            tv_ht.setSelected(true)
        }
    }

    private fun getVivoHt() {
        // As in getVivoSp, only status 1 leaves the row clickable.
        if (AppRomutils.getvivoBgStartActivityPermissionStatus(this@WmMineActivity) == 1) {
            tv_ht.setText("去开启")
            pro_nitifa.setEnabled(true)
            tv_ht.setSelected(false)
        } else {
            tv_ht.setText("已开启")
            pro_nitifa.setEnabled(false)
            tv_ht.setSelected(true)
        }
    }

    /**
     * Request codes 1 to 4 must stay distinct, because onActivityResult tells the returning
     * screens apart by them.
     */
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2

    /**
     * Asks the system to exempt this package from battery optimisation using a package: URI. A
     * failure to start the intent is printed and ignored, and the REQUEST_BACKRUN result refreshes
     * nothing.
     */
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Bound to the main looper so the delayed guide launches run on the UI thread; as a property
     * initializer it already exists when lifecycle callbacks use it.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    private fun getUsage() {
        // The row counts as done only when both LockUtil checks pass; failing either one shows the
        // to-enable label and keeps the row clickable.
        if (LockUtil.isNoOption(this@WmMineActivity)) {
            if (LockUtil.isStatAccessPermissionSet(this@WmMineActivity)) {
                tv_bat_usage.setText("已开启")
                tv_bat_usage.setSelected(true)
                pro_usage.setEnabled(false)
            } else {
                tv_bat_usage.setText("去开启")
                tv_bat_usage.setSelected(false)
                pro_usage.setEnabled(true)
            }
        } else {
            tv_bat_usage.setText("去开启")
            tv_bat_usage.setSelected(false)
            pro_usage.setEnabled(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The whole dispatch is wrapped, so an exception during a refresh is swallowed and the row
        // keeps its previous look.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getbz()
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }
        }catch (e:Exception){

        }

    }

    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    override fun onDestroy() {
        super.onDestroy()
        // Drops pending guide-activity launches so none start after this activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    // 关闭所有页面，退出应用
    private val mExitAppTask: Runnable = Runnable {
        // Pops every activity tracked by JPActivityUtil, closing all of the app's open screens.
        JPActivityUtil.getInstance().popAllActivity()
    }

}
