package com.garnevik.duan.jule.yuan.bean.hgBean

// 显示登录的任务引导
class ShowLoginTaskGuideHightMessageEvent {
}
