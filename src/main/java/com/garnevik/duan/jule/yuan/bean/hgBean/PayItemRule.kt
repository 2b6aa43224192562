/*
 * Immutable rules for a pay product, including its VIP days and cyclic payment.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class PayItemRule(
    val type: String,
    val defaultProduct: Boolean,
    val firstRecharge: Boolean,
    val vipDays: Int,
    val cyclePay: Boolean
)
