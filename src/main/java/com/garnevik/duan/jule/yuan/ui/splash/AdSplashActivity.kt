/*
 * Shows the ad splash layout, and openHome starts MainActivity with the splash extras and the
 * given index. If a MainActivity already exists, the activities above it are cleared, and then
 * this page finishes itself.
 */
package com.garnevik.duan.jule.yuan.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ui.MainActivity

/**
 *  功能 广告开屏页
 */

@Deprecated("暂时不用")
class AdSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ad_splash)
    }

    /**
     * 打开主页
     */
    fun openHome(index: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        //如果已经存在了Main，就将它们上面的页面全部销毁
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing right after startActivity takes the splash off the back stack, so Back from
        // the home screen cannot return here.
        finish()
    }
}
