/*
 * Animator listener that runs the gold-change callback on each repeat of the animation and only
 * logs when the animation ends.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log

class FloatAnimListener(private val goldChangeBlock: () -> Unit): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        Log.e("wey","2222222222")
    }

    override fun onAnimationRepeat(animation: Animator) {
        super.onAnimationRepeat(animation)
        // This runs once per repeat cycle, so an animation that never repeats never calls the
        // callback.
        goldChangeBlock()
        Log.e("wey","33333333")

    }
}
