/*
 * Pairs payment data of any type with its out trade number.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class PayMessage(val payData : Any,val outTradeNo : String){
}
