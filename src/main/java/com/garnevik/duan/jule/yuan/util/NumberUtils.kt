package com.garnevik.duan.jule.yuan.util

object NumberUtils {
    // Random number in min..max, both inclusive.
    fun randomNum(min: Int, max: Int): Int = (min..max).random()
}
