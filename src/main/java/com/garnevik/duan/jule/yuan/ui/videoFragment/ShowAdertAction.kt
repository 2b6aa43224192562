/*
 * Callback that asks the activity to show an ad through showAdert.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

class ShowAdertAction(private val activity: VideoDetailActivity): () -> Unit{
    override fun invoke() {
        activity.showAdert()
    }
}
