/*
 * Function object that, when invoked, just runs the wrapped callback.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

class AdDialogContinueAction(private val ad:()-> Unit): () -> Unit {
    override fun invoke() {
        ad()
    }
}
