/*
 * Shows the gold animation dialog with a dismiss callback that calls showXV, then reloads the user
 * account and daily tasks.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import com.blankj.utilcode.util.LogUtils
import com.garnevik.duan.jule.yuan.dialog.DialogGoldAnimation

class ShowLottieAnimationAction(private val fragment: MakeMoneyFragment) : () -> Unit {
    override fun invoke() {
        LogUtils.e("isTextVisible: ${fragment.isTextVisible}")
        // This is the same dialog that ShowGoldAnimationAction builds. Only the dismiss callback
        // differs.
        val goldBoom = DialogGoldAnimation(fragment.activity!!, fragment.isTextVisible)
        goldBoom.setDismissCallback(LottieDismissCallback(fragment))
        goldBoom.show()
        //刷新用户信息
        fragment.mainViewModel.getUserAccount()
        fragment.mViewModel.getDailyTask()
    }
}
