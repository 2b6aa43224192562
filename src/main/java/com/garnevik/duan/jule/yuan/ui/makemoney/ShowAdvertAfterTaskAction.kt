/*
 * Action, passed as block after a finished task, that calls showAdvert.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

class ShowAdvertAfterTaskAction(private val fragment: MakeMoneyFragment) : () -> Unit {
    override fun invoke() {
        fragment.showAdvert()
    }
}
