/*
 * When its dialog closes, this logs the event and opens the double-reward dialog for the finished
 * task's award coins. In that dialog, block shows an advert and refreshBlock shows the gold
 * animation, whose own dismissal calls showXV.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import com.blankj.utilcode.util.LogUtils
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean
import com.garnevik.duan.jule.yuan.callback.DialogDismissCallback
import com.garnevik.duan.jule.yuan.ext.showDoubleGetDialog

class LottieBoomDismissCallback(
    private val fragment: MakeMoneyFragment,
    private val doneTaskBean: DoneTaskBean,
) : DialogDismissCallback {
    override fun dismiss() {
        LogUtils.e("LottieBoom is dismiss")
        // activity!! throws if the fragment is detached when the dialog closes.
        showDoubleGetDialog(
            fragment.activity!!,
            fragment.activity!!,
            doneTaskBean.awardCoin,
            isShowXV = false,
            block = ShowAdvertAfterTaskAction(fragment),
            refreshBlock = ShowLottieAnimationAction(fragment)
        )
    }
}
