package com.solrato.base.core

import android.content.Context
import android.util.Log
import com.solrato.base.JPSky

/**
 * Shared state of the SDK core: the application (set by JPSky.init) and its logger.
 */
object CoreSDK {
    lateinit var app: Context

    val logger = Logger()

    class Logger {
        /** Only when the app turned the SDK log on (JPConfigs.isLogDebug). */
        fun debug(msg: String) {
            if (JPSky.isLogDebug()) Log.d("CoreSDK", msg)
        }

        fun error(msg: String, t: Throwable) {
            Log.e("CoreSDK", msg, t)
        }
    }
}
