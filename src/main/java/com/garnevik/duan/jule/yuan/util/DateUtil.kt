/*
 * Each call makes a new SimpleDateFormat in the default locale; strToDateLong throws
 * ParseException when the text does not match the pattern.
 */
package com.garnevik.duan.jule.yuan.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Date-time text as "yyyy-MM-dd HH:mm:ss".
object DateUtil {
    private const val LONG_PATTERN = "yyyy-MM-dd HH:mm:ss"

    fun strToDateLong(strDate: String): Date = SimpleDateFormat(LONG_PATTERN, Locale.getDefault()).parse(strDate)!!

    fun dateToStrLong(dateDate: Date): String = SimpleDateFormat(LONG_PATTERN, Locale.getDefault()).format(dateDate)
}
