/*
 * Account record with type, coin count, expiry time and a mutable VIP flag.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class OtherAccounts(
    val accountType: String = "", // 账号类型
    val coin: Int = 0,
    val deadlineTime: String = "", // 到期时间 没有为空
    var vip: Boolean = false // 是否是VIP
)
