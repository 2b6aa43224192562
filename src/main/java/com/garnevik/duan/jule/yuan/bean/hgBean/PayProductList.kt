package com.garnevik.duan.jule.yuan.bean.hgBean

// 支付的产品列表
data class PayProductList(
    val productList: List<PayProductBean>
)
