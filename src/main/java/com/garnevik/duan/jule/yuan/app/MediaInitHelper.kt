/*
 * Initializes AppLog and then the DP SDK, and publishes the outcome in two ways: isDPInited is set
 * from the start callback, and a DPInitEvent carrying the same flag is sent on Bus. disableABTest
 * and newUser are read while the config is built, so they must be set before init is called. init
 * catches exceptions thrown synchronously during setup.
 */
package com.garnevik.duan.jule.yuan.app

import android.app.Application
import android.util.Log

import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.util.bus.Bus
import com.garnevik.duan.jule.yuan.util.bus.event.DPInitEvent

object MediaInitHelper {
    const val TAG = "AdSDKHelper"
    @JvmField
    var isTeenMode = false
    var isDPInited = false
    var disableABTest = false
    var newUser = false
    var dramaFreeSet = -1
    var dramaLockSet = -1

    fun init(application: Application){
        try {
            initDp(application)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun initDp(application: Application) {
        val initConfig =
            InitConfig("YOUR_APPLOG_APP_ID", application.getString(R.string.app_name))
        AppLog.init(application, initConfig)
        val builder = DPSdkConfig.Builder()
            .debug(false)
            .disableABTest(disableABTest)
            .newUser(newUser)
        builder.luckConfig(
            DPSdkConfig.LuckConfig()
                .application(application)
                .enableLuck(false)
        )
        DPSdk.init(application, "SDK_Setting_5600299.json", builder.build())
        // isDPInited stays false until this callback runs, so code that reads it earlier cannot
        // tell a pending start from a failed one.
        DPSdk.start { isSuccess: Boolean,msg:String ->
            isDPInited = isSuccess
            Log.e(AdSDKHelper.TAG, "init result=$isSuccess, msg=$msg")
            Bus.getInstance().sendEvent(DPInitEvent(isSuccess))
        }
    }


}
