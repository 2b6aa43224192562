/*
 * A shared no-argument action that does nothing when invoked.
 */
package com.garnevik.duan.jule.yuan.ui

private val NoOpAction: () -> Unit = {
}
