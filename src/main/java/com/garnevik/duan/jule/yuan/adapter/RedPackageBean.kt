/*
 * Holds one day's red packet: its day number and two nullable state flags.
 */
package com.garnevik.duan.jule.yuan.adapter

data class RedPackageBean(
    val dayIndex: Int,
    var isOpened: Boolean? = false,
    var isCurrentDay: Boolean? = false
)
