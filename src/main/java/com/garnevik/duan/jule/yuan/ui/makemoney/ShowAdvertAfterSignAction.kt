/*
 * Action, passed as block after signing, that calls the fragment's showAdvert.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

class ShowAdvertAfterSignAction(private val fragment: MakeMoneyFragment) : () -> Unit {
    override fun invoke() {
        fragment.showAdvert()
    }
}
