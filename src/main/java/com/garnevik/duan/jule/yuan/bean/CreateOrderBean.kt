package com.garnevik.duan.jule.yuan.bean

// WeChat Pay order, keys as in the unified-order answer.
data class CreateOrderBean(
    val appid: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    val noncestr: String? = null,
    val timestamp: String? = null,
    val sign: String? = null
)
