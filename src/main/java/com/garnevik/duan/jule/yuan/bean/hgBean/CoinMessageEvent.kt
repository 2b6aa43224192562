package com.garnevik.duan.jule.yuan.bean.hgBean

// New coin total after a reward; cash is the same amount in yuan as text.
class CoinMessageEvent(val coin: Int, val cash: String)
