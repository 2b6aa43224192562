package com.garnevik.duan.jule.yuan.bean

class YWallMsg {
    var value: Int = 0
    /**
     * Returns the same field the value property exposes, 0 by default.
     */
    fun value(): Int {
        return value
    }
}
