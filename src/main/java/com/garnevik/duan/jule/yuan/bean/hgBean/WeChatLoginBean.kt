package com.garnevik.duan.jule.yuan.bean.hgBean

// Answer of user/v1/loginByWx; useDays = days since sign-up.
data class WeChatLoginBean(val token: String?, val userId: String, val useDays: Int)
