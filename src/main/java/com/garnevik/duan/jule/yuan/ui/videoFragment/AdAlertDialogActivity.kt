/*
 * Shows a prompt asking the user to watch an ad to unlock the number passed in the unlockIndex
 * extra. The page talks to the rest of the app only through EventBus. The know button posts
 * AdAlertMessageEvent(true) and stays open, the close icon posts false and finishes, and a
 * CloseDialogEvent finishes the page from outside. Registration in onCreate is paired with
 * unregistration in onDestroy, and an ad is loaded into the container only when JPSky.getYIsShow()
 * returns true.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.AdAlertMessageEvent
import com.garnevik.duan.jule.yuan.bean.CloseDialogEvent
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment
import com.garnevik.duan.jule.yuan.util.ButtonUtils
import com.solrato.base.JPSky
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdAlertDialogActivity : Activity() {

    private var playIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //如果是8.0系统，禁止设置方向
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        setContentView(R.layout.dialog_ad_alert)
        EventBus.getDefault().register(this)
        // A missing extra gives 0, which is still shown in the message.
        playIndex = intent.getIntExtra("unlockIndex", 0)
        setAdAlertText(stringFormat(getString(R.string.video_playindex), playIndex.toString()))
        findViewById<TextView>(R.id.btn_know).setOnClickListener {
            // A repeat tap on this button within 5000 ms is ignored, so the true event is not
            // posted twice in quick succession.
            if (ButtonUtils.isFastDoubleClick(R.id.btn_know, 5000)) return@setOnClickListener
            // The page does not finish here. It stays until a CloseDialogEvent arrives or the
            // close icon is tapped.
            EventBus.getDefault().post(AdAlertMessageEvent(true))
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            EventBus.getDefault().post(AdAlertMessageEvent(false))
            finish()
        }
        if (JPSky.getYIsShow()) {
            findViewById<FrameLayout>(R.id.fl_ad_container).visibility = View.VISIBLE
            CkMineFragment.showAd(this, findViewById<FrameLayout>(R.id.fl_ad_container))
        } else {
            findViewById<FrameLayout>(R.id.fl_ad_container).visibility = View.GONE
        }
    }

    private fun setAdAlertText(index: String) {
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_fd555b))
        val spannable = SpannableStringBuilder("观看广告解锁$index" + "剧情")
        // Offset 6 is the length of the fixed prefix 观看广告解锁, so the color covers exactly the
        // inserted text. For example, an index of "12" colors characters 6 to 8.
        spannable.setSpan(colorSpan, 6, 6 + index.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_message).text = spannable
    }

    /**
     * The empty override swallows Back, leaving the close icon and CloseDialogEvent as the only
     * ways out.
     */
    override fun onBackPressed() {

    }

    /**
     * 收到关闭弹窗事件时结束页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseDialogEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
