/*
 * Forwards JSON decoding to the blankj GsonUtils helper of the same name.
 */
package com.garnevik.duan.jule.yuan.util

object GsonUtils {
    fun <T> fromJson(json: String, clazz: Class<T>): T = com.blankj.utilcode.util.GsonUtils.fromJson(json, clazz)
}
