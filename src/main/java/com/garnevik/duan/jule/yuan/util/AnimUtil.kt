package com.garnevik.duan.jule.yuan.util

import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/** Scale-in shown with the guide tips; a new animation per call. */
object AnimUtil {
    @get:JvmName("scaleAnimationValue")
    val scaleAnimation: Animation
        get() = getScaleAnimation()

    fun getScaleAnimation(): Animation = ScaleAnimation(
        0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply { duration = 300 }
}
