/*
 * Brings up the ad SDK and then the short-drama SDK in sequence. TTAdSdk is configured with the
 * given site id as its app id, and DJXSdk is configured and started only inside TTAdSdk's start
 * success. The caller's callback runs from DJXSdk's start result whatever isSuccess says. If
 * TTAdSdk start fails, only a log line is written and the callback is not called.
 */
package com.garnevik.duan.jule.yuan.app

import android.content.Context
import android.util.Log

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

object AdSDKHelper {
    const val TAG = "AdSDKHelper"

    fun init(context: Context, siteId: String, callback: () -> Unit){
        initAdSdk(context, siteId, callback)
    }

    private fun initAdSdk(context: Context, siteId: String, callback: () -> Unit){
        Log.e(AdSDKHelper.TAG, "TTAdSdk aysnc init start")
        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(siteId)
                //是否是debug模式，开启后会打印穿山甲广告请求日志，仅测试使用，发布release需要关闭
                .debug(false)
                .build()
        )
        // 穿山甲启动成功后再初始化短剧SDK，完成后回调callback
        TTAdSdk.start(object : TTAdSdk.Callback{
            override fun success() {
                val config = DJXSdkConfig.Builder()
                    .debug(false) //是否是debug版本，release版本设置false
                    .build()
                // The asset name must match the settings file bundled with the app;
                // MediaInitHelper passes the same name to DPSdk.
                DJXSdk.init(context, "SDK_Setting_5600299.json", config) //为资源文件名，需要和丰富内容资源文件名一致
                DJXSdk.start{isSuccess, code, msg ->
                    Log.d("bdd","onCreate: $isSuccess,$code,$msg")
                    callback()
                }
            }

            override fun fail(code: Int, msg: String?) {
                Log.d("bdd","onCreate: $code,$msg")
            }

        })
    }
}
