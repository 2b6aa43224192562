/*
 * Dismiss listener that logs the dismissal, then calls showXV with the fragment's activity.
 * activity!! throws if the fragment has been detached.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import com.blankj.utilcode.util.LogUtils
import com.gxjh.weather.meteorological.expert.ext.showXV
import com.garnevik.duan.jule.yuan.callback.DialogDismissCallback

class LottieDismissCallback(private val fragment: MakeMoneyFragment) : DialogDismissCallback {
    override fun dismiss() {
        LogUtils.e("lottie dialog is dismiss")
        showXV(fragment.activity!!)
    }
}
