/*
 * Android logging helpers: e and d log under the shared "JPLog" tag, while eTag takes its own tag.
 */
package com.solrato.base.jpbuts

import android.util.Log

object LogUtils {
    private const val TAG = "JPLog"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun eTag(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
