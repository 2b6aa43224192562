package com.garnevik.duan.jule.yuan.bean

// Alipay payV2 result map: resultStatus 9000 = paid, 6001 = cancelled, 4000/6002 = failed.
class PayResult(private val rawResult: Map<String, String>) {
    fun getResultStatus(): String = rawResult["resultStatus"] ?: ""
}
