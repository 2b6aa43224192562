/*
 * Reports the WebView default user agent as the USER_AGENT id, always asynchronously.
 */
package com.solrato.base.core.id

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.solrato.base.core.CoreSDK
import com.solrato.base.core.IdGetter
import com.solrato.base.core.callback.IdCallback
import com.solrato.base.core.callback.IdType

object UserAgentGetter : IdGetter {

    private val handler = Handler(Looper.getMainLooper())

    override fun getId(callback: IdCallback) {
        // WebView must be created on the main thread, so this work is posted to the main looper.
        // The callback therefore runs there, after getId has returned.
        handler.post {
            val userAgent = WebView(CoreSDK.app).settings.userAgentString
            callback.onId(userAgent, IdType.USER_AGENT)
        }
    }
}
