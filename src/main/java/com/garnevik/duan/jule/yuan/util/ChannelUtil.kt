package com.garnevik.duan.jule.yuan.util

import android.content.Context

object ChannelUtil {
    /** The distribution channel; the same one the app sends to its server and to Umeng. */
    fun getChannel(context: Context): String = "baidu"
}
