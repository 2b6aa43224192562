package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log

class FloatAnimListener(private val goldChangeBlock: () -> Unit): AnimatorListenerAdapter() {
    override fun onAnimationEnd(p0: Animator) {
        super.onAnimationEnd(p0)
        Log.e("wey","2222222222")
    }

    /**
     * goldChangeBlock runs once per repeat and never on end, so a non-repeating animation never
     * calls it.
     */
    override fun onAnimationRepeat(p0: Animator) {
        super.onAnimationRepeat(p0)
        goldChangeBlock()
        Log.e("wey","33333333")

    }
}
