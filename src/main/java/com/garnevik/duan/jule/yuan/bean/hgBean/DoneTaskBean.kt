/*
 * Carries two integer coin fields and a coinRMB string as one value.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class DoneTaskBean(val awardCoin: Int, val coin: Int, val coinRMB: String)
