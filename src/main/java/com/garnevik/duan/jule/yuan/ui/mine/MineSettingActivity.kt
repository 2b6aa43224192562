/*
 * Settings screen: two switches read and write the push and message flags on the WmAC singleton.
 * The quit row opens a logout confirmation, the version row opens a feedback dialog, and back
 * closes the screen. When JPSky.getYIsShow() is true, CkMineFragment shows an ad in
 * fl_ad_container on open. Pull-to-refresh then loads a native ad into the same container, except
 * for VIP users. Confirming logout overwrites the stored token, sets is_valid to false and starts
 * SplashActivity in a new task. onDestroy posts SettingFinishEvent on the default EventBus.
 */
package com.garnevik.duan.jule.yuan.ui.mine

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.gxjh.weather.meteorological.expert.ext.showXV
import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.SettingFinishEvent
import com.garnevik.duan.jule.yuan.dialog.WmNewVersionDialog
import com.garnevik.duan.jule.yuan.gg.WmAC
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.ui.splash.SplashActivity
import com.garnevik.duan.jule.yuan.util.MmkvUtil
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.vm.MineViewModel
import com.garnevik.duan.jule.yuan.widget.AlertChoiceDialog
import com.garnevik.duan.jule.yuan.widget.FeedbackDialog
import com.seldemex.luck.ads.LuckSource
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.JPSky
import com.solrato.base.mode.JPATAdInfo
import com.solrato.base.mode.JPBean
import com.solrato.base.mode.LuckTypeId
import kotlinx.android.synthetic.main.activity_mine_setting.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MineSettingActivity : BaseVMActivity<MineViewModel>() {
    var mAlertChoiceDialog: AlertChoiceDialog? = null
    var mFeedbackDialog: FeedbackDialog? = null
    private var versionDialogWm: WmNewVersionDialog? = null
    override fun setLayoutId(): Int = R.layout.activity_mine_setting

    override fun initVM(): MineViewModel  = getViewModel()

    override fun initData() {}

    override fun startObserve() {
        mViewModel?.run {

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_pro_top)
        StatusBarUtil.darkMode(this)
        // Each switch is seeded from the stored flag before its listener is attached, so this
        // initial assignment does not write back to WmAC.
        cb_switch.isChecked = WmAC.getInstance().push
        cb_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            WmAC.getInstance().push = isChecked
        }
        switch_message_notification.isChecked = WmAC.getInstance().messageSwitch
        switch_message_notification.setOnCheckedChangeListener { buttonView, isChecked ->
            WmAC.getInstance().messageSwitch = isChecked
        }
        if (JPSky.getYIsShow()) {
            CkMineFragment.showAd(this, fl_ad_container)
        }
        iv_back.setOnClickListener {
            finish()
        }
        rl_quit.setOnClickListener {
            showBackDialog()
        }
        rl_version.setOnClickListener {
            showFeedbackDialog()
        }
        // Load-more is switched off. Refresh here does not reload data; it only triggers an ad
        // request.
        smart_refresh.setEnableLoadMore(false)
        smart_refresh.setOnRefreshListener {
            // The indicator is closed at once. onAdClose and onAdSourceBiddingAttempt below also
            // call finishRefresh.
            it.finishRefresh()
            if (JPSky.getYIsShow()) {
                // VIP users get the refresh gesture but no ad request.
                if (userIsVip()) return@setOnRefreshListener
                // Looks up ad configuration by position id. If nothing is found, jpBean stays null
                // and the builder is created with null.
                val bean= JPSky.findXBeanByPositionId(JPSky.decode(""))
                var jpBean :JPBean?= null
                if(bean !=null ){
                    jpBean = JPBean(LuckTypeId.NATIVE,bean.luckId)
                }
                val builder = LuckSource.Builder(this, jpBean).setViewGroup(fl_ad_container)
                    .setYResultCallBack(object : JPResultCallBack() {
                        override fun onAdVideoStart(adId: String?) {
                            Log.e("wey", " screen ad is onAdVideoStart")
                        }

                        override fun onAdVideoEnd(adId: String?) {
                            Log.e("wey", " screen ad is onAdVideoEnd")
                        }

                        override fun onAdClose(adId: String?, adInfo: JPATAdInfo?) {
                            smart_refresh.finishRefresh()
                        }

                        override fun onAdSourceBiddingAttempt(adInfo: JPATAdInfo?) {
                            super.onAdSourceBiddingAttempt(adInfo)
                            smart_refresh.finishRefresh()
                        }
                    })
                // The load starts only after the callback is attached. showXV(this) is then called
                // right away, without waiting for the load result.
                builder.builder().load()
                showXV(this)
            }
        }
    }

    private fun showFeedbackDialog() {
            // A new FeedbackDialog is built on every tap and replaces the previous reference, so
            // the isShowing check only ever sees the fresh instance.
            mFeedbackDialog = FeedbackDialog.Builder(this).create()
            mFeedbackDialog?.setCanceledOnTouchOutside(false)
            if (!mFeedbackDialog!!.isShowing) {
                mFeedbackDialog!!.show()
            }

    }

    private fun showBackDialog() {
            // Unlike the feedback dialog, the logout dialog is built once on first use and reused
            // on later taps.
            if (mAlertChoiceDialog == null) {
                mAlertChoiceDialog = AlertChoiceDialog.Builder(this, this)
                    .setTitle("温馨提示")
                    .setMessage("确定要退出当前账号吗？？")
                    .setCloseBtnVisible(false)
                    .setNegativeButton("取消") {
                        mAlertChoiceDialog?.dismiss()
                    }
                    .setPositiveButton("确认") {
                        // The positive button writes the logout state first. It then starts
                        // SplashActivity with FLAG_ACTIVITY_NEW_TASK and isQuitLogin set to true;
                        // it does not dismiss the dialog or finish this activity.
                        MmkvUtil.set("token", "")
                        SPUtils.getInstance().put("is_valid",false)
                        ActivityUtils.startActivity(
                            Intent(this, SplashActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("isQuitLogin",true)
                        )
                    }
                    .create()
                mAlertChoiceDialog?.setCanceledOnTouchOutside(false)
            }
            if (!mAlertChoiceDialog!!.isShowing) {
                mAlertChoiceDialog!!.show()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy, so subscribers are told about the close after the base
        // class has run its teardown.
        EventBus.getDefault().post(SettingFinishEvent())
    }

}
