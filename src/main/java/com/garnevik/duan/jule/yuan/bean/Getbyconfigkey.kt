/*
 * Wraps one required integer configValue, with data-class equality and copy.
 */
package com.garnevik.duan.jule.yuan.bean

data class Getbyconfigkey(
        var configValue : Int
)
