/*
 * Shows the gold animation dialog, whose dismissal does nothing, then reloads the user account and
 * daily tasks.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import com.garnevik.duan.jule.yuan.dialog.DialogGoldAnimation

class ShowGoldAnimationAction(private val fragment: MakeMoneyFragment) : () -> Unit {
    override fun invoke() {
        val goldAnimation = DialogGoldAnimation(fragment.activity!!, fragment.isTextVisible)
        goldAnimation.setDismissCallback(GoldAnimationDismissCallback())
        goldAnimation.show()
        // These requests start right after show(), without waiting for the dialog to close.
        fragment.mainViewModel.getUserAccount()
        fragment.mViewModel.getDailyTask()
    }
}
