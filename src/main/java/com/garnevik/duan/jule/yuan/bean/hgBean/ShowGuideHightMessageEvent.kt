package com.garnevik.duan.jule.yuan.bean.hgBean

// 显示Guide
class ShowGuideHightMessageEvent {
}
