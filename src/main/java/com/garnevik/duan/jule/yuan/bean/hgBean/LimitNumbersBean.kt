/*
 * Pairs an integer code with an integer count in one data class.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

data class LimitNumbersBean(val code: Int, val count: Int)
