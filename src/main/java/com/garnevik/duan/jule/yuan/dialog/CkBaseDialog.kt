/*
 * Runs dialog setup in a fixed order: the layout is set first so that the subclass's init can find
 * its views, then the window width is set, then init runs. Closing goes through the exit animator
 * when a subclass gives one, and the window closes only when that animator ends; with no animator
 * it closes at once.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.garnevik.duan.jule.yuan.R

/**
 * Base of the app's dialogs: sets getContentViewId() as content, sizes the window to
 * setWidthScale() of the screen width, then calls init(); plays the enter/exit animations when given.
 */
abstract class CkBaseDialog(context: Context) : android.app.Dialog(context, R.style.AlertDialog) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    abstract fun setWidthScale(): Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        // Example: a 1080 px wide screen times 0.8 gives 864 px; the height wraps the content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        init()
    }

    override fun show() {
        super.show()
        setEnterAnim()?.start()
    }

    override fun dismiss() {
        val exit = setExitAnim() ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Calls Dialog.dismiss directly, because calling this class's dismiss would start
                // the exit animator again.
                super@CkBaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
