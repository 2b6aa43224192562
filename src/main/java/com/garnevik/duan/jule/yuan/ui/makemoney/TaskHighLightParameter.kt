/*
 * Builds a new highlight parameter from the two views given at construction each time it is
 * invoked.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import android.view.View
import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.shape.RectShape
import com.hyy.highlightpro.util.dp
import com.garnevik.duan.jule.yuan.util.AnimUtil

/**
 * Highlights highlightView and shows tipsView as its tip, scaling in with AnimUtil.scaleAnimation.
 */
class TaskHighLightParameter(private val highlightView: View, private val tipsView: View) : () -> HighlightParameter {
    override fun invoke(): HighlightParameter {
        // The tip's end lines up with the highlight's end and its bottom with the highlight's top.
        // The tip therefore sits above the highlighted view, flush with its end edge.
        return HighlightParameter.Builder()
            .setHighlightView(highlightView)
            .setTipsView(tipsView)
            .setHighlightShape(RectShape(15f.dp, 15f.dp, 30.0f))
            .setConstraints(Constraints.EndToEndOfHighlight + Constraints.BottomToTopOfHighlight)
            .setTipViewDisplayAnimation(AnimUtil.scaleAnimation).build()
    }
}
