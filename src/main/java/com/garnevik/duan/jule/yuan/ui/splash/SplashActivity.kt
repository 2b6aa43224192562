/*
 * Drives the launch screen, which sends the user either to the home screen or to a login prompt,
 * depending on the saved token and the agreement state. Observers set up in startObserve form the
 * main path: a token is stored and checked, and the isValid result picks the next step. A valid
 * token plays the first Lottie animation and then the second, loads config, shows the splash ad
 * and opens MainActivity. A missing or invalid token leads to the agreement dialog and the WeChat
 * login controls. The flags isStartValidObserve, isClickLogin and isQuitLogin are shared across
 * these callbacks and change which branch runs.
 */
package com.garnevik.duan.jule.yuan.ui.splash

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.gxjh.weather.meteorological.expert.ext.bindWx
import com.gxjh.weather.meteorological.expert.ext.click
import com.gxjh.weather.meteorological.expert.ext.initTextProtocol
import com.gxjh.weather.meteorological.expert.ext.setControlShow
import com.gxjh.weather.meteorological.expert.ext.singleClickListener
import com.gxjh.weather.meteorological.expert.ext.sp
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.config.CkAppConfig
import com.garnevik.duan.jule.yuan.dialog.NoNetworkDialog
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.util.showSplashAd
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.garnevik.duan.jule.yuan.vm.SplashViewModel
import com.garnevik.duan.jule.yuan.vm.base.applicationViewModels
import com.seldemex.luck.LuckHelper
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.data.JPDetailHelper
import com.solrato.base.ext.getAllConfig
import com.solrato.base.mode.LuckTypeId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashActivity : BaseVMActivity<SplashViewModel>() {

    /**
     * next() must run before openHome so that index holds the "index" extra from the launching
     * intent rather than its default of 0.
     */
    private fun directOpenHome() {
        next()
        openHome(index)
        getAllConfigFinish()
    }

    /**
     * showSplashAd is given two callbacks with identical bodies. Whichever one it invokes cancels
     * and hides the second Lottie view and then runs intoBlock, so the caller continues the same
     * way either way.
     */
    private fun adSplash(intoBlock: () -> Unit) {
        Log.e("wey", "into start screen ad")
        showSplashAd(this, findViewById<FrameLayout>(R.id.fl_container), {
            Log.e("wey", "into start screen ad2")
            findViewById<LottieAnimationView>(R.id.splash_lottie2).cancelAnimation()
            setControlShow(false, findViewById(R.id.splash_lottie2))
            intoBlock.invoke()
        }) {
            Log.e("wey", "into start screen ad2")
            findViewById<LottieAnimationView>(R.id.splash_lottie2).cancelAnimation()
            setControlShow(false, findViewById(R.id.splash_lottie2))
            intoBlock.invoke()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_splash_wm
    }

    /**
     * isValid changes are ignored until isTokenValid sets this flag just before calling
     * checkToken.
     */
    private var isStartValidObserve = false

    private var isChecked = false

    // Shared application-scoped view model that delivers the WeChat auth code
    private val mainViewModel by applicationViewModels<MainViewModel> { ViewModelProvider.NewInstanceFactory() }

    /**
     * Records first-launch and first-splash values, reads the quit-login extra and shows the
     * invite-code row only when SHOW_WZ is set. It then wires the listeners and starts loading the
     * agreement list on the main thread.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (!sp.getBoolean("IS_FIRST_LAUNCHER", true)) {
            sp.put("show_guide_TEMP", 88)
        } else {
            sp.put(WmConstans.SHOW_GUIDE_TEMP, 1)
            sp.put(WmConstans.IS_FIRST_LAUNCHER, false)
        }
        Log.e("yk", "splash initView" + sp.getBoolean(""))
        // The first splash time is written only while the stored value is still 0, so later
        // launches keep the original timestamp.
        if (sp.getLong("first_splash_time", 0L) == 0L) {
            sp.put("first_splash_time", System.currentTimeMillis())
        }
        // When true, startGuideDialog skips the agreement dialog and shows the login controls
        // directly.
        isQuitLogin = intent.getBooleanExtra("isQuitLogin", false)
        findViewById<RelativeLayout>(R.id.rl_invite_code).visibility =
            if (WmConstans.SHOW_WZ) View.VISIBLE else View.GONE
        setListener()
        getAgreementList()
    }

    private fun setListener() {
        findViewById<LottieAnimationView>(R.id.splash_lottie).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                Log.d("bdd", "onAnimationStart: 11")
            }

            // The two animations run in sequence: when the first one ends, it is hidden and the
            // second is shown and played. After that, config is fetched, then the splash ad is
            // shown, and only then is home opened.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setControlShow(false, findViewById(R.id.splash_lottie))
                setControlShow(true, findViewById(R.id.splash_lottie2))
                findViewById<LottieAnimationView>(R.id.splash_lottie2).playAnimation()
                Log.e("wey", "广告初始化 开始开屏广告-----" + JPSky.yIsShow)
                getAllConfig {
                    adSplash { directOpenHome() }
                }
            }
        })

        // Acts as a toggle: isAgreePrivacy runs its first lambda when agreement is already saved,
        // so a tap while agreed saves false and shows the unselected icon, and a tap while not
        // agreed saves true.
        findViewById<ImageView>(R.id.ic_dialog_choose_btn).click { view ->
            isAgreePrivacy({
                CkAppConfig.saveAgreement(false)
                view.setImageResource(R.mipmap.ic_radio_unselect)
            }, {
                CkAppConfig.saveAgreement(true)
                view.setImageResource(R.drawable.ic_selected)
            })
        }
        // Uses a 2000 ms duration on the click listener. Setting isClickLogin here makes a later
        // valid-token result go straight to directOpenHome instead of replaying the Lottie
        // animations.
        findViewById<TextView>(R.id.tv_btn_login).singleClickListener(duration = 2000L) {
            if (CkAppConfig.isAgree()) {
                bindWx(this@SplashActivity)
                isClickLogin = true
            } else {
                AgreementDialog.showAgreementDialog(this@SplashActivity, object : AgreementDialog.AgreementCallBack {

                    override fun onDelay() {
                    }

                    // Agreeing from the login button saves consent and initialises the third-party
                    // SDKs before starting WeChat binding.
                    override fun onAgree() {
                        CkAppConfig.saveAgreement(true)
                        (CkMyApplication.CONTEXT as CkMyApplication).initThridSdk()
                        bindWx(this@SplashActivity)
                        isClickLogin = true
                    }

                })
            }
        }
    }

    private val mHandler = Handler()

    /**
     * Runs agreeBlock when CkAppConfig reports agreement and unAgreeBlock otherwise.
     */
    private fun isAgreePrivacy(agreeBlock: () -> Unit, unAgreeBlock: () -> Unit) {
        if (CkAppConfig.isAgree()) {
            agreeBlock.invoke()
        } else {
            unAgreeBlock.invoke()
        }
    }

    private fun startScreenLottie() {
        Log.e("wey", "广告初始化 startScreenLottie" + CkAppConfig.isAgree())
        setControlShow(true, findViewById(R.id.splash_lottie))
        findViewById<LottieAnimationView>(R.id.splash_lottie).playAnimation()
    }

    private fun setLottieGone() {
        setControlShow(false, findViewById(R.id.splash_lottie))
        setControlShow(false, findViewById(R.id.splash_lottie2))
    }

    val phoneStatePermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
    val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    val allPermissions = arrayOf(
        Manifest.permission.WRITE_SETTINGS,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private var isQuitLogin = false
    /**
     * Reached when the token is empty or invalid. The login button area is hidden while the dialog
     * is open, and both dialog outcomes end in either the login controls or a token login.
     */
    private fun startGuideDialog() {
        if (isQuitLogin) {
            setLottieGone()
            intoLogin(false)
        } else {
            setControlShow(false, findViewById<ConstraintLayout>(R.id.cstl_login_btn))
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {

                override fun onDelay() {
                    setLottieGone()
                    intoLogin(false)
                }

                override fun onAgree() {
                    CkAppConfig.saveAgreement(true)
                    (CkMyApplication.CONTEXT as CkMyApplication).initThridSdk()
                    // Calls waitForDeviceId with 0, so deviceIdCheck receives 1, and loginByToken
                    // is passed as the block for it to run.
                    waitForDeviceId(0) { mViewModel.loginByToken() }
                }

            })
        }
    }


    private fun getAgreementList() {
        CoroutineScope(Dispatchers.Main).launch {
            agreementList()
        }
    }

    override fun initData() {

    }

    /**
     * Both callers in this class pass false, so the else branch runs for them: the saved agreement
     * is reset to false and the checkbox and protocol text are shown unticked.
     */
    private fun intoLogin(isWxLogin: Boolean) {

        checkAndRequestPermission()
        Log.e("wey", "into Login and isWxLogin:$isWxLogin")
        this.isWxLogin = true
        initTextProtocol(this@SplashActivity, findViewById<TextView>(R.id.tv_read_protocol))
        setControlShow(true, findViewById<ConstraintLayout>(R.id.cstl_login_btn))
        setControlShow(true, findViewById<TextView>(R.id.tv_btn_login))
        findViewById<TextView>(R.id.tv_btn_login).text = resources.getString(R.string.wx_login)
        // The agreement checkbox and protocol text are hidden only when JPSky.yIsShow is set and
        // isWxLogin is true.
        if (JPSky.yIsShow && isWxLogin) {
            setControlShow(false, findViewById<ImageView>(R.id.ic_dialog_choose_btn))
            setControlShow(false, findViewById<TextView>(R.id.tv_read_protocol))
        } else {
            CkAppConfig.saveAgreement(false)
            setControlShow(true, findViewById<ImageView>(R.id.ic_dialog_choose_btn))
            setControlShow(true, findViewById<TextView>(R.id.tv_read_protocol))
            findViewById<ImageView>(R.id.ic_dialog_choose_btn).setImageResource(R.mipmap.ic_radio_unselect)
        }
    }

    internal var index = 0

    /**
     * Falls back to 0 when the launching intent has no "index" extra.
     */
    internal fun next() {
        index =
            intent.getIntExtra("index", 0)
    }

    /**
     * The count is incremented before it is handed on, so a call with 0 passes 1 to deviceIdCheck,
     * which runs on the main thread.
     */
    internal fun waitForDeviceId(count: Int, deviceIdBlock: () -> Unit = {}) {
        var count = count + 1
        CoroutineScope(Dispatchers.Main).launch {

            deviceIdCheck(count, this@SplashActivity, deviceIdBlock)
        }
    }

    /**
     * Ad preloading happens only when JPSky.yIsShow is true. A missing position bean turns into an
     * empty luck id through the elvis fallback.
     */
    internal fun getAllConfigFinish() {
        if (JPSky.yIsShow) {
            LuckHelper.preloadAd(
                this, mutableMapOf(
                    (JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.luckId ?: "") to LuckTypeId.INSERT,
                    (JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.luckId ?: "") to LuckTypeId.NATIVE,
                    (JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.luckId ?: "") to LuckTypeId.NATIVE,
                    (JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))?.luckId ?: "") to LuckTypeId.NATIVE,
                ), JPResultCallBack { }
            )
        }
    }

    /**
     * Finishes the splash activity and starts MainActivity, passing the home tab index, source
     * tags and the use-day count.
     */
    internal fun openHome(index: Int) {

        finish()
        startActivity(Intent(this@SplashActivity, MainActivity::class.java).apply {
            putExtra("tag", "splash")
            putExtra("index", index)
            putExtra("fromTag", 1)
            // usedays is 0 when loginBean has no value yet or its useDays is null.
            putExtra(
                "usedays",
                mViewModel.loginBean.value?.useDays ?: 0
            )
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    override fun initVM(): SplashViewModel {
        return getViewModel<SplashViewModel>()
    }

    /**
     * Both login beans feed the token LiveData, and the token observer then decides between the
     * guide dialog and a validity check. wxCode from the application-scoped view model starts a
     * WeChat login.
     */
    override fun startObserve() {
        mViewModel.token.observe(this@SplashActivity) {
            MmkvUtil.set("token", it)
            Log.e("wey", "into token observe and token is:${if (it.isNullOrEmpty()) "" else "***"}")
            Log.e("wey", "token: ${if (MmkvUtil.getString("token").isNullOrEmpty()) "" else "***"}")
            // The two bean observers below replace a missing token with an empty string, and
            // isTokenExistAndCheck treats an empty token as not logged in.
            isTokenExistAndCheck(it!!)
        }
        mViewModel.loginBean.observe(this@SplashActivity) {
            mViewModel.token.value = it?.token ?: ""
        }
        mViewModel.loginTokenBean.observe(this@SplashActivity) {
            mViewModel.token.value = it?.token ?: ""
        }

        mViewModel.isValid.observe(this@SplashActivity) {
            Log.e("wey", "isValid: $it")
            // The received value is stored before branching. A null value matches neither branch,
            // so the screen stays as it is.
            if (isStartValidObserve) {
                sp.put("is_valid", it)
                if (it == true) {
                    Log.e("wey", "token is valid")
                    if (!isClickLogin) {
                        startScreenLottie()
                    } else {
                        directOpenHome()
                    }
                } else if (it == false) {
                    Log.e("wey", " token is not valid")
                    startGuideDialog()
                }
            }
        }
        // A true result preloads ads. A false result shows NoNetworkDialog with an empty load
        // listener.
        mViewModel.riskDeviceData.observe(this) { result ->
            Log.e("wey", "riskDeviceData: $result")
            if (result) {
                getAllConfigFinish()
            } else {
                NoNetworkDialog(this, "").apply {
                    setOnLoadListener(NoNetworkDialog.OnLoadListener { })
                    show()
                }
            }
        }
        // The code is used only when the stored source marker equals "wx_entry_activity". The
        // marker is cleared first, so the same code cannot trigger a second login, and the trimmed
        // invite code is sent with it.
        mainViewModel.wxCode.observe(this) {
            val wx_code_source = MmkvUtil.getString("wx_code_source") ?: ""
            if (wx_code_source == "wx_entry_activity") {
                MmkvUtil.set("wx_code_source", "")
                mViewModel.loginByWx(it, findViewById<EditText>(R.id.edit_invite_code).text.trim().toString())
            }
        }
    }

    private fun isTokenExistAndCheck(token: String) {
        if (token.isEmpty()) {
            Log.e("wey", " token is not exist")
            startGuideDialog()
        } else {
            Log.e("wey", " token is exist ")
            isTokenValid()
        }
    }

    /**
     * The flag has to be set before checkToken, or the isValid observer would discard the result.
     */
    private fun isTokenValid() {
        isStartValidObserve = true
        mViewModel.checkToken()
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Pending handler messages are cleared, and both Lottie views are cancelled if they are still
     * animating.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        if (findViewById<LottieAnimationView>(R.id.splash_lottie).isAnimating) {
            findViewById<LottieAnimationView>(R.id.splash_lottie).cancelAnimation()
        }
        if (findViewById<LottieAnimationView>(R.id.splash_lottie2).isAnimating) {
            findViewById<LottieAnimationView>(R.id.splash_lottie2).cancelAnimation()
        }
    }

    /**
     * Set once the user taps the WeChat login button. It routes a later valid token straight home
     * without the animation and ad sequence.
     */
    private var isClickLogin = false

    private var isWxLogin = false

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // The back key is consumed by returning true, so it cannot close the splash screen. Other
        // keys fall through to the default handling.
        return when (event!!.keyCode) {
            KeyEvent.KEYCODE_BACK ->                 //点击返回键实现的方法都写在这里
                true
            else -> super.onKeyDown(
                keyCode,
                event
            )
        }
    }

    private fun checkAndRequestPermission() {
    }

    private var permissionDialog: PermissionDialog? = null
}
