/*
 * Turns a bitmap into the small byte array that WeChat takes as a share thumbnail.
 */
package com.garnevik.duan.jule.yuan.util

import android.graphics.Bitmap
import com.garnevik.duan.jule.yuan.app.CkMyApplication

object WxUtil {
    /** WeChat thumbnail bytes (WxShare's compression to about 30 KB). */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        // Initialises WxShare with the application context before get() is used.
        WxShare.init(CkMyApplication.CONTEXT)
        val bytes = WxShare.get().bmpToByteArray(bmp, 30 * 1024)
        // Recycling happens after compression, so callers that pass true must not use the bitmap
        // afterwards.
        if (needRecycle) bmp.recycle()
        return bytes
    }
}
