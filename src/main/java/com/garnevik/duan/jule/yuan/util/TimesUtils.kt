package com.garnevik.duan.jule.yuan.util

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimesUtils {
    /**
     * In the current year, the same day gives "今天", one day back gives "昨天", two to seven days
     * back give "7天内", and any other day gives "更早". Other years get the full date and time.
     */
    fun descriptiveData(timestamp: Long): String {
        val date = Calendar.getInstance()
        val dateTime = Calendar.getInstance()
        dateTime.timeInMillis = timestamp
        var tips: String? = null
        var format = "yyyy-MM-dd HH:mm:ss"
        if (date[Calendar.YEAR] == dateTime[Calendar.YEAR]) {
            when (date[Calendar.DAY_OF_YEAR] - dateTime[Calendar.DAY_OF_YEAR]) {
                0 -> {
                    tips = "今天"
                    format = "HH:mm:ss"
                }
                1 -> {
                    tips = "昨天"
                    format = "HH:mm:ss"
                }
                in 2..7 -> {
                    tips = "7天内"
                    format = "HH:mm:ss"
                }
                else -> tips = "更早"
            }
        }

        val sdf = SimpleDateFormat(format, Locale.getDefault())
        val time = sdf.format(dateTime.time)
        // The formatted time is returned only when no tip was set.
        return if (!TextUtils.isEmpty(tips)) {
            tips.toString()
        } else time
    }
}
