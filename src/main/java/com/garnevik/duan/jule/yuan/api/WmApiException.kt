package com.garnevik.duan.jule.yuan.api

/**
 * 统一异常处理
 */
class WmApiException(var code: Int, override var message: String) : RuntimeException()
