/*
 * Pay product with display text and rules; isSelect is its only mutable field.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class PayProductBean(
    val id: String,
    val name: String,
    val describe: String,
    val showPrice: String,
    val tags: String,
    val itemRule: PayItemRule, // 产品规则
    var isSelect: Boolean // 是否选中
)
