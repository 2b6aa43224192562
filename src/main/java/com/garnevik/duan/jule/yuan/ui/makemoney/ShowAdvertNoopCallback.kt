/*
 * String callback that ignores its argument and does nothing at all.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

object ShowAdvertNoopCallback : (String) -> Unit {
    override fun invoke(result: String) {
    }
}
