/*
 * Declared as a fun interface, so a Kotlin lambda can stand in for dismiss().
 */
package com.garnevik.duan.jule.yuan.callback

fun interface DialogDismissCallback {
    fun dismiss()
}
