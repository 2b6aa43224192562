package com.garnevik.duan.jule.yuan.ui

// showAdert 回调，不做处理
private val showAdertCallback = { it: String ->
}
