/*
 * Shows the given text as a short toast centred on screen, with no format arguments.
 */
package com.garnevik.duan.jule.yuan.ui

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils

private val showCenteredToast = { s: String ->

        ToastUtils.make()
            .setGravity(Gravity.CENTER, 0, 0)
            .setDurationIsLong(false)
            .show(s, *emptyArray<Any>())
    }
