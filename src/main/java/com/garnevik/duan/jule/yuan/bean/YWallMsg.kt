package com.garnevik.duan.jule.yuan.bean

class YWallMsg {
    var value: Int = 0
    val code: Int get() = value // read as code by the subscribers (111/222)
    /**
     * Returns the same field the value property exposes, 0 by default.
     */
    fun value(): Int {
        return value
    }
}
