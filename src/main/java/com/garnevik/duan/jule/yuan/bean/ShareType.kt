package com.garnevik.duan.jule.yuan.bean

/**
 * 分享类型
 */
enum class ShareType { Friend, Zone, Favorites, }
