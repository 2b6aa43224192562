/*
 * Runs a click callback at most once per two seconds for a view, using RxBinding's click stream
 * and throttleFirst.
 */
package com.garnevik.duan.jule.yuan.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit
import rx.Observable

object RxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    internal var onEvent: OnEvent? = null

    /**
     * 防止重复点击
     * @param view  需要点击的控件
     * @param onEvent   点击事件的监听
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        // throttleFirst passes the first click and drops any further click within the following 2
        // seconds, so a fast double tap runs the callback once.
        val observableOnEvent: Observable<Void> = RxView.clicks(view).throttleFirst(2, TimeUnit.SECONDS)
        observableOnEvent.subscribe{onEvent.onEventClick()}
    }
}
