/*
 * Builds a highlight parameter that spotlights tv_get_money inside a 30f circle and shows the
 * step-two tips layout with a scale animation.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.shape.CircleShape
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.util.AnimUtil

object HighlightParamsProvider : () -> HighlightParameter{
    override fun invoke(): HighlightParameter {
        // A new parameter is built on every call, so callers never share one.
        return HighlightParameter.Builder()
            //高亮元素(view)ID
            .setHighlightViewId(R.id.tv_get_money)
            //tips布局的ID
            .setTipsViewId(R.layout.hight_light_step_two)
            //高亮区域的形状
            .setHighlightShape(CircleShape(30f))
            .setConstraints(Constraints.StartToStartOfHighlight + Constraints.BottomToTopOfHighlight)
            .setTipViewDisplayAnimation(AnimUtil.scaleAnimation)
            .build()
    }

}
