package com.garnevik.duan.jule.yuan.bean.hgBean

// 右边显示的样式
object RightStyle {
    // 右边显示样式
    const val RIGHT_ARROW = "right_arrow" //箭头
    const val VERSION_TEXT = "version" //版本
    //item的类型
    const val HELP_CONTACT_QQ = 2001 //联系客服
    /**
     * Item type codes must stay distinct from each other, since each one identifies a single
     * settings row.
     */
    const val PRIVACY_TYPE = 2002 //隐私协议
    const val USER_PROTOCOL_TYPE = 2003 //用户协议
    const val APP_VERSION_TYPE = 2004 //app version
    //类别名称
    const val APP_VERSION = "版本信息"
    const val PRIVACY_PROTOCOL = "隐私政策"
    const val USER_PROTOCOL = "用户协议"
    const val CONTACT_CUSTOM_SERVER = "我要退款"
}
