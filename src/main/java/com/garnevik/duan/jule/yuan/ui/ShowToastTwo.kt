package com.garnevik.duan.jule.yuan.ui

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils

/**
 * Same centred short toast as showToastOne; s is shown without format arguments.
 */
private val showToastTwo = { s: String ->
        ToastUtils.make()
            .setGravity(Gravity.CENTER, 0, 0)
            .setDurationIsLong(false)
            .show(s, *emptyArray<Any>())
    }
