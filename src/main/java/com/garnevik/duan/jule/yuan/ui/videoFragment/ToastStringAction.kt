/*
 * String callback that shows its argument as a short toast through ToastUtils.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import com.blankj.utilcode.util.ToastUtils

/**
 * toast 字符串
 */
object ToastStringAction: (String) -> Unit {
    override fun invoke(text: String) {
        ToastUtils.showShort(text)
    }

}
