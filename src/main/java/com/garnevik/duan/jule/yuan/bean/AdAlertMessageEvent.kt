package com.garnevik.duan.jule.yuan.bean

// Answer of the ad prompt: true = watch the ad, false = close.
class AdAlertMessageEvent(val watch: Boolean)
