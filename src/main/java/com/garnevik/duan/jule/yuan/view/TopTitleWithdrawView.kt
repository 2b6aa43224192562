/*
 * Inflates a header that shows a gold total and an approximate RMB amount from fixed values, and
 * opens WithdrawActivity when the withdraw image is tapped. Before navigating, the click logs an
 * analytics event whose page label depends on the value last passed to setPage.
 */
package com.garnevik.duan.jule.yuan.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.gxjh.weather.meteorological.expert.ext.click
import com.gxjh.weather.meteorological.expert.ext.renderText
import com.gxjh.weather.meteorological.expert.ext.setAboutRMB
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.ui.makemoney.WithdrawActivity
import com.garnevik.duan.jule.yuan.widget.AlertChoiceDialog

class TopTitleWithdrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // The layout must be inflated into this view before initView runs, because every
        // findViewById there searches these inflated children.
        inflate(context, R.layout.top_title_withdraw_and_home, this)
        initView()
    }

    private var mAlertChoiceDialog: AlertChoiceDialog? = null

    private fun initView() {
        renderText(context, "1000", findViewById<TextView>(R.id.tv_my_total_gold))
        setAboutRMB(context, "100", findViewById<TextView>(R.id.about_rmb))
        setClickListener()
    }

    /**
     * This initializer runs after the init block, which is harmless because the click handler
     * reads page only when a tap happens.
     */
    private var page = "main"


    fun setPage(page: String) {
        this.page = page
    }

    private fun setClickListener() {
        findViewById<ImageView>(R.id.img_withdraw_now).click {
            // Only "main" and "makeMoney" log an event; any other page value skips logging but
            // still opens the withdraw screen.
            when (page) {
                "main" -> Analytics.view_click("home_page", "cash_click", "")
                "makeMoney" -> Analytics.view_click("money_page", "cash_click", "")
            }
            ActivityUtils.startActivity(Intent(context, WithdrawActivity::class.java))
        }
    }
}
