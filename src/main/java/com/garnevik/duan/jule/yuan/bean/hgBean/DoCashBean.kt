/*
 * Wraps a single integer status in a data class for value equality.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class DoCashBean(val status: Int)
