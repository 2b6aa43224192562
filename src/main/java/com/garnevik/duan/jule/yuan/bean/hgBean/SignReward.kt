/*
 * Wraps one integer reward; being a data class, equality compares rewardInt.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class SignReward(val rewardInt: Int)
