/*
 * Holds a start time and an end time as required plain integers.
 */
package com.garnevik.duan.jule.yuan.bean

data class LastClickValidTime(
    var startTime : Int,
    var endTime : Int
)
