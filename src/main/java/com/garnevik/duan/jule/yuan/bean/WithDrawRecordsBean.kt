/*
 * Describes one withdrawal record; status defaults to -1 and every other field to null.
 */
package com.garnevik.duan.jule.yuan.bean

data class WithDrawRecordsBean(
        var amount: String? = null, //  提现金额
        var status: Int = -1, // 提现状态

        var applyTime : String? = null, // 申请时间
        var remark:String? = null // 备注
) {

}
