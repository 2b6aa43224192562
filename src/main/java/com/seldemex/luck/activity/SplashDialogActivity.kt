/*
 * Shows a splash ad in its own activity and closes the page when the ad reports it is done. The
 * companion's showSplashDialogActivity starts the activity only when JPSky.getYIsShow() is true
 * and JPDetailHelper returns a bean for the decoded position id. initView checks the same flag
 * again before handing the fl_container frame to showSplashAd with a finish callback. loadSplash
 * arms a 2-second task that finishes the page, and onDestroy clears the main-looper handler's
 * pending work.
 */
package com.seldemex.luck.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.ndg.luck.R
import com.seldemex.luck.ext.showSplashAd
import com.solrato.base.JPSky
import com.solrato.base.data.JPDetailHelper
import com.solrato.base.jpbase.BaseActivity
import com.solrato.base.jpbuts.LogUtils

class SplashDialogActivity : BaseActivity(){
    override fun setLayoutId(): Int {
        return R.layout.activity_splash_base;
    }

    override fun initView(savedInstanceState: Bundle?) {
       LogUtils.e("SplashDialogActivity=5")
        // When the flag is false no ad is requested and the layout is left empty.
        if (JPSky.getYIsShow())
        {
            val splashContainer: FrameLayout = findViewById(R.id.fl_container)
            // The lambda is the ad's completion callback, so the page closes as soon as the ad
            // ends.
            showSplashAd(splashContainer, {
                finish()
            })

        }

    }

    override fun initData() {

    }
    /**
     * 该Handler、Runnable封装了结束当前页面的逻辑，放在2s后执行
     */
    private val mHandler = Handler()
    private var index = 0
    private var isGoMain = false
    private val mGoMainTask = Runnable {
        LogUtils.eTag("splash", "goMain")
        finish()
    }

    /**
     * 取消已有的超时任务，2s后执行 mGoMainTask
     */
    private fun loadSplash() {
        // Removing first means repeated calls restart the 2000 ms countdown instead of queuing
        // several finish calls.
        mHandler.removeCallbacks(mGoMainTask)
        mHandler.postDelayed(mGoMainTask, 2000)
    }

    private val handler = Handler(android.os.Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        // Passing null drops every pending callback and message on this handler, so none of them
        // runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private var isGetLASwitch: Boolean? = false
    private var isLoadSplash: Boolean? = isGetLASwitch
    companion object {
         fun showSplashDialogActivity(activity: Activity?){
             LogUtils.e("SplashDialogActivity=1")
             if (JPSky.getYIsShow())
             {
                 LogUtils.e("SplashDialogActivity=2")
                 // A null lookup ends the launch here, after only the second log line.
                 if (JPDetailHelper.findXBeanByPositionId(JPSky.decode(""))!=null )
                 {
                     LogUtils.e("SplashDialogActivity=3")
                     if (activity !=null)
                     {
                         // Exceptions from building or starting the intent are swallowed without
                         // logging, so a failed launch leaves the caller unaffected.
                         try {
                             val intent = Intent(activity, SplashDialogActivity::class.java)
                             activity.startActivity(intent)
                         }catch (_: java.lang.Exception)
                         {

                         }
                     }
                 }
             }

         }
    }

}
