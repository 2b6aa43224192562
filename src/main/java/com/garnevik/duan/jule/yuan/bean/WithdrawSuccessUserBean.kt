/*
 * Holds one barrage entry: a user's picture, nickname and the barrage's type, value and time.
 */
package com.garnevik.duan.jule.yuan.bean

data class WithdrawSuccessUserBean(
        var pic: String? = null, // 头像地址
        var nick: String? = null, // 昵称
        var barrageType: Int? = null, // 弹幕类型
        var barrageValue: String? = null,// 弹幕数值
        var barrageTime: String? = null, // 弹幕时间
        var barrageValueType: Int? = null, // 弹幕数值类型
        var user: Boolean? = false // 是否是当前用户
) {

}
