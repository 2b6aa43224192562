/*
 * Builds its layout in code: a vertical LinearLayout holds a 48 dp title row and a WebView that
 * takes the remaining height through weight 1. The URL and title arrive as intent extras under the
 * companion keys, and a missing or empty URL leaves the page blank. Back first steps through the
 * WebView's history and only then closes the activity.
 */
package com.garnevik.duan.jule.yuan.ui.web

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SizeUtils

/** In-app web page: a title bar (tap to go back) over a WebView. */
class WmWebActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleView = TextView(this).apply {
            text = "‹  " + (intent.getStringExtra(TITLE) ?: "")
            textSize = 17f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(SizeUtils.dp2px(12f), 0, 0, 0)
            setOnClickListener { finish() }
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webViewClient = WebViewClient()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48f))
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        intent.getStringExtra(URL)?.takeIf { it.isNotEmpty() }?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // Releases the WebView's resources before the activity's own teardown.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val URL = "url"
        const val TITLE = "title"
    }
}
