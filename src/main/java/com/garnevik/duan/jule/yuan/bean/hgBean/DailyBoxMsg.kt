package com.garnevik.duan.jule.yuan.bean.hgBean

// Treasure-box part of DailyTaskBean; boxUnlockNumber 0 means the box can be opened.
class DailyBoxMsg(val boxAllUnlockAward: Long, val boxUnlockAward: Long, val boxUnlockNumber: Int)
