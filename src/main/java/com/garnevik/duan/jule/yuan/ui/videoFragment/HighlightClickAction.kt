/*
 * View callback whose invoke ignores the clicked view and does nothing.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.view.View

object HighlightClickAction : (View) -> Unit {
    override fun invoke(p1: View) {

    }
}
