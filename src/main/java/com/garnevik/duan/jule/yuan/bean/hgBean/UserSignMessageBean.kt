package com.garnevik.duan.jule.yuan.bean.hgBean

// 7-day sign-in state: day = today (1-7), signed = today opened, dayCount = days signed.
data class UserSignMessageBean(val day: Int?, val signed: Boolean?, val dayCount: Int?)
