/*
 * Sets Glide's app-wide default request options. Low-RAM devices decode images as RGB_565, using 2
 * bytes per pixel instead of 4 for ARGB_8888, and hardware bitmaps are disallowed for all loads.
 */
package com.garnevik.duan.jule.yuan.app

import android.app.ActivityManager
import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class WmMyGlideModule : AppGlideModule() {

    override fun applyOptions(context : Context, builder : GlideBuilder) {
        val requestOptions = RequestOptions()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        requestOptions.swap(
            if (activityManager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888,
            builder
        )
    }

    /**
     * Returning false stops Glide from scanning the manifest for legacy module entries, so
     * configuration comes from this module's applyOptions.
     */
    override fun isManifestParsingEnabled() : Boolean {
        return false
    }

    fun RequestOptions.swap(format : DecodeFormat, builder : GlideBuilder) {
        this.format(format)
        disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }

}
