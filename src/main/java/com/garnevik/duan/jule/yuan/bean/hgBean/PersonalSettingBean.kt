package com.garnevik.duan.jule.yuan.bean.hgBean

import android.graphics.drawable.Drawable

/**
 * itemType and rightUIStyle are plain Int and String, so nothing limits them to the RightStyle
 * constants.
 */
data class PersonalSettingBean(
    val itemType: Int, // item项
    val iconDrawable: Drawable, // item图标
    val settingName: String, // item 名称
    val rightUIStyle: String // item 右边显示的样式
)
