/*
 * Full-screen dialog that plays a one-shot Lottie coin animation and closes itself when the
 * animation ends. init anchors the animation view to one of two guidelines depending on
 * isTextVisible, starts playback and listens for the end. When the animation ends, the optional
 * DialogDismissCallback runs before the dialog dismisses. onAttachedToWindow stretches the window
 * to full height and lets content draw under a transparent status bar.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.LogUtils
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.callback.DialogDismissCallback

class DialogGoldAnimation(
    private val activity: Activity,
    private val isTextVisible: Boolean? = true
) :
    CkBaseDialog(activity) {
    /**
     * Optional: when it is unset, the end of the animation only dismisses the dialog.
     */
    private var dismissCallback: DialogDismissCallback? = null
    fun setDismissCallback(dismissCallback: DialogDismissCallback) {
        this.dismissCallback = dismissCallback
    }

    override fun init() {
        findViewById<LottieAnimationView>(R.id.lv_gold_to_total).let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            // When true, the bottom of the animation is anchored to guideline8. When false, it is
            // anchored to guideline11, and the window type is also switched to an application
            // panel.
            if (isTextVisible!!) {
                layoutParams.bottomToTop = R.id.guideline8
            } else {
                window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
                layoutParams.bottomToTop = R.id.guideline11
            }
            // Reassigning the modified params is what makes the view pick up the changed
            // constraint and lay itself out again.
            it.layoutParams = layoutParams

            it.playAnimation()
            it.addAnimatorListener(object : Animator.AnimatorListener {
                // The external callback runs first, so the caller reacts while the dialog is still
                // attached. The dialog then dismisses itself.
                override fun onAnimationEnd(animation: Animator?) {
                    LogUtils.e("lottie dialog is end")
                    dismissCallback?.dismiss()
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

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val layoutParams: WindowManager.LayoutParams = this.window!!.attributes
        // Height is forced to MATCH_PARENT so that the window spans the full screen height.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        this.window!!.attributes = layoutParams
        val decorView: View = this.window!!.getDecorView()
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and the status bar is then
        // made transparent so the animation shows through it.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.setSystemUiVisibility(uiOptions)
        this.window!!.setStatusBarColor(Color.TRANSPARENT)
        this.actionBar?.hide()
    }

    override fun getContentViewId(): Int = R.layout.dialog_gold_to_total
    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null
    override fun setWidthScale(): Float {
        return 1.0f
    }

}
