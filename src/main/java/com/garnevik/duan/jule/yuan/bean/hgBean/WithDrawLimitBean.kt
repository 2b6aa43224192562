package com.garnevik.duan.jule.yuan.bean.hgBean

// Remaining withdrawals per product code.
data class WithDrawLimitBean(val withdrawalProductNumbers: List<LimitNumbersBean>?)
