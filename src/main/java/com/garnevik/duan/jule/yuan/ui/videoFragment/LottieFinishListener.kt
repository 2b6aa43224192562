/*
 * Animator listener that only logs when a Lottie animation finishes. Its repeat handler adds
 * nothing beyond the base class.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log

class LottieFinishListener : AnimatorListenerAdapter(){
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        Log.e("wey","lottie is finished")
    }

    override fun onAnimationRepeat(animation: Animator) {
        super.onAnimationRepeat(animation)

    }
}
