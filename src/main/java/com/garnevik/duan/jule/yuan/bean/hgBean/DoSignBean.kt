/*
 * Groups coin count, day count, coinRMB text and a nested SignReward.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class DoSignBean(val coin: Int, val dayCount: Int, val coinRMB: String, val signReward: SignReward)
