package com.garnevik.duan.jule.yuan.api

const val IS_DEBUG = false
const val NEW_URL = 2
const val BAIDU_URL = 4

fun getHost(hostType: Int): String {
    // Only NEW_URL assigns host; any other value, BAIDU_URL included, throws
    // UninitializedPropertyAccessException at the return.
    lateinit var host: String
    when(hostType) {
        //新网址
        NEW_URL -> host = "https://api.host.example/"
    }
    return host
}
