/*
 * Supplier that returns SPUtils.getInstance() each time it is invoked.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import com.blankj.utilcode.util.SPUtils

object SpUtilsProvider: ()-> SPUtils {
    override fun invoke(): SPUtils {
        return SPUtils.getInstance()
    }
}
