/*
 * Request body for a finished task; every field except rewardType may be null.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class RequestDoneTaskBean(
    val ecpm: String?,
    val rewardType: String,
    val checkApp: Int?,
    val index: Int?
)
