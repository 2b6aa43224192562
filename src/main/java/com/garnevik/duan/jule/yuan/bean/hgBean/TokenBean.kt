package com.garnevik.duan.jule.yuan.bean.hgBean

// Answer of user/v1/loginById.
data class TokenBean(val token: String?, val userId: String)
