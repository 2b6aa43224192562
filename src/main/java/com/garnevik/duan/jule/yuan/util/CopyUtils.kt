/*
 * Copies the text with the blankj clipboard helper, then shows a short confirmation toast.
 */
package com.garnevik.duan.jule.yuan.util

import android.content.Context
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils

object CopyUtils {
    @JvmStatic
    fun copyToClipboard(context: Context, text: String) {
        ClipboardUtils.copyText(text)
        ToastUtils.showShort("已复制到剪切板")
    }
}
