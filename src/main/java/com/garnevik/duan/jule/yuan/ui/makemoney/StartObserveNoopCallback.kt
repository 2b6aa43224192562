/*
 * Nullable-string callback that ignores its argument and does nothing.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

object StartObserveNoopCallback : (String?) -> Unit {
    override fun invoke(message: String?) {
    }
}
