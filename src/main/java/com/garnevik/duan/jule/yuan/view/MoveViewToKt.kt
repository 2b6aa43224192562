package com.garnevik.duan.jule.yuan.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Floating box (its children are declared in the layout) that the user can drag inside its parent;
 * a touch that does not move past the touch slop stays a click.
 */
class MoveViewToKt @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastX = 0f
    private var lastY = 0f
    private var dragged = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val area = parent as? View ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                dragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                if (!dragged) {
                    if (dx * dx + dy * dy < touchSlop * touchSlop) return super.onTouchEvent(event)
                    dragged = true
                    // Ends the pending press so that lifting the finger does not click.
                    val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
                    super.onTouchEvent(cancel)
                    cancel.recycle()
                }
                x = (x + dx).coerceIn(0f, maxOf(0, area.width - width).toFloat())
                y = (y + dy).coerceIn(0f, maxOf(0, area.height - height).toFloat())
                lastX = event.rawX
                lastY = event.rawY
                return true
            }
        }
        return dragged || super.onTouchEvent(event)
    }
}
