/*
 * Supplies a string callback that ignores its argument and does nothing.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

object ClickAdvertNoopCallback : (String) -> Unit {
    override fun invoke(result: String) {
    }
}
