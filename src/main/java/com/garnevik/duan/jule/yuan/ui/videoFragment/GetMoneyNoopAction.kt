/*
 * String callback whose invoke ignores its argument and does nothing.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

object GetMoneyNoopAction : (String) -> Unit {
    override fun invoke(p1: String) {

    }
}
