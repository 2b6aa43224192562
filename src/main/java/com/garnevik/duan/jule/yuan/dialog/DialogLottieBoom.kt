/*
 * Full-width dialog that hands its fl_ad_container to CkMineFragment.showAd and plays the
 * lv_gold_boom Lottie animation once. When the animation ends, the dismiss callback runs first and
 * then the dialog closes itself.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.callback.DialogDismissCallback
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment

class DialogLottieBoom(private val activity: Activity) :
    CkBaseDialog(activity) {

    /**
     * setDismissCallback must be called before the animation finishes. If this lateinit property
     * is still unset when onAnimationEnd reads it, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dismissCallback: DialogDismissCallback
    fun setDismissCallback(dismissCallback: DialogDismissCallback) {
        this.dismissCallback = dismissCallback
    }

    override fun init() {
        // showAd receives the activity and the ad container before the animation starts, so both
        // happen while the dialog is showing.
        CkMineFragment.showAd(activity, findViewById<FrameLayout>(R.id.fl_ad_container))

        findViewById<LottieAnimationView>(R.id.lv_gold_boom).let {
            it.playAnimation()
            it.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    dismissCallback.dismiss()
                    dismiss()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
        }

    }

    override fun getContentViewId() = R.layout.dialog_lottie_boom

    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null
    override fun setWidthScale(): Float {
        return 1.0f
    }

}
