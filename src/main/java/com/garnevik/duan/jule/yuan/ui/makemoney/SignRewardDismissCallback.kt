/*
 * When its dialog closes, this opens the double-reward dialog for the sign reward amount. In that
 * dialog, block shows an advert and refreshBlock shows the gold animation and reloads account and
 * task data.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import com.garnevik.duan.jule.yuan.bean.hgBean.DoSignBean
import com.garnevik.duan.jule.yuan.callback.DialogDismissCallback
import com.garnevik.duan.jule.yuan.ext.showDoubleGetDialog

class SignRewardDismissCallback(
    private val fragment: MakeMoneyFragment,
    private val doSignBean: DoSignBean,
) : DialogDismissCallback {
    override fun dismiss() {
        // Unlike the task variant, isShowXV is not passed here, so its default value applies.
        showDoubleGetDialog(
            fragment.activity!!,
            fragment.activity!!,
            doSignBean.signReward.rewardInt,
            block = ShowAdvertAfterSignAction(fragment),
            refreshBlock = ShowGoldAnimationAction(fragment)
        )
    }
}
