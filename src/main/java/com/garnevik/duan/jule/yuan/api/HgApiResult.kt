/*
 * Unwraps a user-service response: code 200 returns data, and any other code throws WmApiException
 * carrying the code and message.
 */
package com.garnevik.duan.jule.yuan.api

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.ui.splash.SplashActivity

data class HgApiResult<T>(val code: Int, val data: T, val message: String, val success: Boolean) {

    fun apiData(): T{
        if (code == 200) {
            return data
        }else if (code == 501) {
            ActivityUtils.startActivity(Intent(CkMyApplication.CONTEXT, SplashActivity::class.java))
            throw WmApiException(code, message)
        }else{

            throw WmApiException(code, message)
        }
    }
}
