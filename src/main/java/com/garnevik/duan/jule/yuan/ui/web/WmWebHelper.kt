package com.garnevik.duan.jule.yuan.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.SPUtils

object WmWebHelper {
    private const val AGREEMENT_URL = "agreement_url_"

    /** Stores the protocol page of [key] (agreementList does, from the server's protocol list). */
    fun saveAgreementUrl(key: String, url: String) = SPUtils.getInstance().put(AGREEMENT_URL + key, url)

    fun showWeb(context: Context, url: String, title: String) {
        val intent = Intent(context, WmWebActivity::class.java)
            .putExtra(WmWebActivity.URL, url)
            .putExtra(WmWebActivity.TITLE, title)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the protocol page stored for [key] ("user_agreement", "privacy_agreement", ...). */
    fun showWeb1(context: Context, key: String, title: String, type: Int = 0) =
        showWeb(context, SPUtils.getInstance().getString(AGREEMENT_URL + key), title)
}
