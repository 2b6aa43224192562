package com.garnevik.duan.jule.yuan.bean.hgBean

// Answer of user/v1/account/getUserAccount; otherAccounts holds the asked account types ("VIP").
data class UserAccountBean(
    val coin: Int,
    var bindWx: Boolean,
    var pic: String?,
    var nick: String?,
    val otherAccounts: List<OtherAccounts>,
    val isBindZfb: Boolean?
)
