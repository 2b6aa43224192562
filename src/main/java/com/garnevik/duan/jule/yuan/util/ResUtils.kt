/*
 * Looks up a string resource by id through utilcode's StringUtils, for Kotlin and Java callers.
 */
package com.garnevik.duan.jule.yuan.util

import androidx.annotation.StringRes
import com.blankj.utilcode.util.StringUtils

object ResUtils {
    @JvmStatic
    fun getString(@StringRes id: Int): String = StringUtils.getString(id)
}
