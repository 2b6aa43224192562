/*
 * Callback that closes the given VideoDetailActivity by calling its finish when invoked.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

class FinishActivityAction(private val activity: VideoDetailActivity): () -> Unit{
    override fun invoke() {
        activity.finish()
    }
}
