package com.garnevik.duan.jule.yuan.bean

// WeChat sign-in result: event is "event_wx_login_success" or "event_wx_login_fail", code the auth code.
class MessageEvent(val event: String, val code: String?)
