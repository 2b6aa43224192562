/*
 * Carries a single integer status; as a data class, equal statuses compare equal.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class RiskDeviceBean(val status : Int){
}
