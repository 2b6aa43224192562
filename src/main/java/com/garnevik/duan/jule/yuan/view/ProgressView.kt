/*
 * Draws a rounded track with a filled part whose width is the view width times progress.
 * setProgress either sets the value at once or runs a 500 ms animation that redraws on every
 * frame.
 */
package com.garnevik.duan.jule.yuan.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Rounded horizontal progress bar; progress runs from 0 to 1. */
class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFE9D1.toInt() }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFD555B.toInt() }
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun setProgress(progress: Float, animate: Boolean) {
        val target = progress.coerceIn(0f, 1f)
        // Cancelling first keeps an older animation from writing over the new target.
        animator?.cancel()
        if (!animate) {
            this.progress = target
            invalidate()
            return
        }
        // Starts from the current value, which may be partway through an earlier animation, so the
        // bar does not jump.
        animator = ValueAnimator.ofFloat(this.progress, target).apply {
            duration = 500
            addUpdateListener {
                this@ProgressView.progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Half the height as the corner radius gives fully round ends; progress 0.25 on a view 400
        // px wide fills up to x = 100.
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, trackPaint)
        if (progress > 0f) {
            canvas.drawRoundRect(0f, 0f, width * progress, height.toFloat(), radius, radius, barPaint)
        }
    }
}
