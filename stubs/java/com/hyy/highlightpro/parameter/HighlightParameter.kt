// Stand-in for the guide-highlight library's parameters: the highlighted view (or its id), the tip
// view (or a layout id to inflate), shape, padding, margin offset, placement constraints and the
// tip's display animation.
package com.hyy.highlightpro.parameter

import android.view.View
import android.view.animation.Animation
import com.hyy.highlightpro.shape.HighlightShape

class HighlightParameter private constructor(
    internal val highlightViewId: Int,
    internal val highlightView: View?,
    internal val tipsViewId: Int,
    internal val tipsView: View?,
    internal val shape: HighlightShape?,
    internal val horizontalPadding: Float,
    internal val verticalPadding: Float,
    internal val marginOffset: MarginOffset,
    internal val constraints: List<Constraints>,
    internal val tipViewDisplayAnimation: Animation?
) {
    class Builder {
        private var highlightViewId = 0
        private var highlightView: View? = null
        private var tipsViewId = 0
        private var tipsView: View? = null
        /**
         * The shape is stored, but nothing draws it: the overlay dims everything with no cut-out,
         * unlike the library, which clears the shape around the highlighted view.
         */
        private var shape: HighlightShape? = null
        private var horizontalPadding = 0f
        private var verticalPadding = 0f
        private var marginOffset = MarginOffset()
        private var constraints: List<Constraints> = emptyList()
        private var animation: Animation? = null

        fun setHighlightViewId(id: Int) = apply { highlightViewId = id }
        fun setHighlightView(view: View) = apply { highlightView = view }
        fun setTipsViewId(layoutId: Int) = apply { tipsViewId = layoutId }
        fun setTipsView(view: View) = apply { tipsView = view }
        fun setHighlightShape(shape: HighlightShape) = apply { this.shape = shape }
        fun setHighlightHorizontalPadding(padding: Float) = apply { horizontalPadding = padding }
        fun setHighlightVerticalPadding(padding: Float) = apply { verticalPadding = padding }
        fun setMarginOffset(offset: MarginOffset) = apply { marginOffset = offset }
        fun setConstraints(constraints: List<Constraints>) = apply { this.constraints = constraints }
        fun setTipViewDisplayAnimation(animation: Animation?) = apply { this.animation = animation }

        fun build() = HighlightParameter(highlightViewId, highlightView, tipsViewId, tipsView, shape,
            horizontalPadding, verticalPadding, marginOffset, constraints, animation)
    }
}

/** where the tip goes relative to the highlighted view */
enum class Constraints {
    /**
     * Only three placements exist here, whereas the library also offers others, such as
     * TopToBottomOfHighlight.
     */
    StartToStartOfHighlight, EndToEndOfHighlight, BottomToTopOfHighlight;

    operator fun plus(other: Constraints): List<Constraints> = listOf(this, other)
}

/** extra shift of the tip, in px */
class MarginOffset(val start: Int = 0, val end: Int = 0, val top: Int = 0, val bottom: Int = 0)
