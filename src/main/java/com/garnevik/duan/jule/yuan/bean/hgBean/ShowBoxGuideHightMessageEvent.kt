package com.garnevik.duan.jule.yuan.bean.hgBean

// 显示宝箱引导
class ShowBoxGuideHightMessageEvent {
}
