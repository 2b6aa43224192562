package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log

/**
 * Only logs on end; repeats add nothing beyond the base class.
 */
class LottieFinishListener : AnimatorListenerAdapter(){
    override fun onAnimationEnd(p0: Animator) {
        super.onAnimationEnd(p0)
        Log.e("wey","lottie is finished")
    }

    override fun onAnimationRepeat(p0: Animator) {
        super.onAnimationRepeat(p0)

    }
}
