/*
 * Zero-argument function that calls the fragment's onRefresh each time it is invoked.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

class InitViewRefreshCallback(private val fragment: MakeMoneyFragment) : () -> Unit {
    override fun invoke() {
        fragment.onRefresh()
    }
}
