/*
 * Logs the user account as JSON text, including when it is null.
 */
package com.garnevik.duan.jule.yuan.ui

import android.util.Log
import com.google.gson.Gson
import com.garnevik.duan.jule.yuan.bean.hgBean.UserAccountBean

private val userMsgLogger = { userMsg: UserAccountBean? ->
    Log.e("wey", "userMsg: ${Gson().toJson(userMsg)}")
}
