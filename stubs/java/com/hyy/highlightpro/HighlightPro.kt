// Stand-in for the guide-highlight library, plain: show() lays a dimmed overlay over the activity's
// content, with the tip view placed by the parameter's constraints next to the highlighted view, and
// calls the show callback with 0. A tap on the tip removes the overlay and calls the tip-click
// callback (the view-click one when none is set); a tap elsewhere removes it and calls the view-click
// callback. interceptBackPressed(true) swallows Back while it shows.
package com.hyy.highlightpro

import android.app.Activity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter

class HighlightPro private constructor(private val activity: Activity, private val root: View?) {
    companion object {
        @JvmStatic
        fun with(activity: Activity) = HighlightPro(activity, null)

        @JvmStatic
        fun with(fragment: Fragment) = HighlightPro(fragment.requireActivity(), fragment.view)
    }

    private var parameter: (() -> Any?)? = null
    private var onViewClick: (() -> Unit)? = null
    private var onTipViewClick: ((View) -> Unit)? = null
    private var onShow: ((Int) -> Unit)? = null
    private var interceptBack = false

    /** the block gives the HighlightParameter (anything else: an overlay with no tip) */
    fun setHighlightParameter(block: () -> Any?) = apply { parameter = block }

    fun setOnViewClickCallback(block: () -> Unit) = apply { onViewClick = block }

    fun setOnTipViewClickCallback(block: (View) -> Unit) = apply { onTipViewClick = block }

    fun setOnShowCallback(block: (Int) -> Unit) = apply { onShow = block }

    fun interceptBackPressed(intercept: Boolean) = apply { interceptBack = intercept }

    fun show() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val param = parameter?.invoke() as? HighlightParameter
        val overlay = FrameLayout(activity)
        overlay.setBackgroundColor(0xB3000000.toInt())
        overlay.setOnClickListener {
            content.removeView(overlay)
            onViewClick?.invoke()
        }
        val target = param?.highlightView
            ?: param?.highlightViewId?.takeIf { it != 0 }?.let { (root ?: activity.window.decorView).findViewById<View>(it) }
        val tip = param?.tipsView
            ?: param?.tipsViewId?.takeIf { it != 0 }?.let { LayoutInflater.from(activity).inflate(it, overlay, false) }
        if (param != null && tip != null) {
            (tip.parent as? ViewGroup)?.removeView(tip)
            overlay.addView(tip, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            tip.setOnClickListener {
                content.removeView(overlay)
                val tipClick = onTipViewClick
                if (tipClick != null) tipClick(tip) else onViewClick?.invoke()
            }
            overlay.post { if (target != null) place(tip, target, overlay, param) }
            param.tipViewDisplayAnimation?.let { tip.startAnimation(it) }
        }
        if (interceptBack) {
            overlay.isFocusableInTouchMode = true
            overlay.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
        content.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (interceptBack) overlay.requestFocus()
        onShow?.invoke(0)
    }

    /** below the highlight by default; the constraints move it */
    private fun place(tip: View, target: View, overlay: View, param: HighlightParameter) {
        val origin = IntArray(2).also { overlay.getLocationInWindow(it) }
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val left = at[0] - origin[0] - param.horizontalPadding
        val top = at[1] - origin[1] - param.verticalPadding
        val right = left + target.width + 2 * param.horizontalPadding
        var x = left
        var y = top + target.height + 2 * param.verticalPadding
        for (c in param.constraints) when (c) {
            Constraints.StartToStartOfHighlight -> x = left
            Constraints.EndToEndOfHighlight -> x = right - tip.width
            Constraints.BottomToTopOfHighlight -> y = top - tip.height
        }
        tip.translationX = x + param.marginOffset.start - param.marginOffset.end
        tip.translationY = y + param.marginOffset.top - param.marginOffset.bottom
    }
}
