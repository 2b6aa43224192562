/*
 * Starts several third-party SDKs in one synchronous call. Umeng is pre-initialized and then
 * initialized with the same key and the "baidu" channel, and JPush is started. Umeng's page and
 * process collection modes are set before WindMill and LuckHelper are configured.
 */
package com.garnevik.duan.jule.yuan.app

import android.content.Context

import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface

import com.seldemex.luck.LuckHelper
import com.solrato.base.jpbuts.LogUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.windmill.sdk.WindMillAd

object SdkHelper {

        fun init(context: Context) {
            LogUtils.e("SdkHelper1")
            UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "baidu")
            UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "baidu", UMConfigure.DEVICE_TYPE_PHONE, "")
            UMConfigure.setLogEnabled(false)
            // 极光推送
            JPushInterface.init(context)
            JPushInterface.setDebugMode(false)
            // Runs after JPushInterface.init and passes false as this context's collection
            // authorization.
            JCollectionAuth.setAuth(context, false)
            // umeng-start
            //设置页面统计模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO); //统计模式为集成自动统计SDK默认模式
            //进程统计
            UMConfigure.setProcessEvent(true); // 可以多进程统计
            // umeng-end
            WindMillAd.sharedAds().setLocalStrategyAssetPath(context, "localStrategy")
            LuckHelper.init(context, "YOUR_LUCK_APP_ID", "", false)

        }

        private fun initAL(context: Context) {
        }
    }
