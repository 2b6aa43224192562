/*
 * Returns the default SPUtils instance each time it is invoked.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import com.blankj.utilcode.util.SPUtils

object SpInstanceProvider : () -> SPUtils {
    override fun invoke(): SPUtils {
        return SPUtils.getInstance()
    }
}
