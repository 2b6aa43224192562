/*
 * Counts down the box-opening wait in one-second ticks and shows the minutes and seconds in a
 * TextView, then tells the activity the box can be awarded.
 */
package com.garnevik.duan.jule.yuan.ui

import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView
import com.garnevik.duan.jule.yuan.R

/**
 * 箱子开启倒计时定时器
 */
class CountDownTickTimer(leftTime: Long, private val activity: MainActivity) :
    CountDownTimer(leftTime, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        val second = millisUntilFinished / 1000
        // Minutes wrap at 60, so hours are dropped: 3,725,000 ms gives 3725 s, which shows as
        // minute 2, second 5.
        val minute = (second / 60) % 60
        val realSecond = second % 60
        activity.findViewById<TextView>(R.id.tv_count_time).text =
            String.format(activity.resources?.getString(R.string.tv_count_down)!!, minute, realSecond)
    }

    override fun onFinish() {
        Log.e("wey", "count time is finished")
        //设置箱子倒计时结束后的UI
        activity.setBoxCanAward()
    }
}
