package com.garnevik.duan.jule.yuan.bean

// WeChat Pay failure; code is the numeric errCode as text.
class PayCancelEvent(val code: String)
