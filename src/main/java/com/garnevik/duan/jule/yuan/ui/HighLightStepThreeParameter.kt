package com.garnevik.duan.jule.yuan.ui

import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.parameter.MarginOffset
import com.hyy.highlightpro.shape.CircleShape
import com.hyy.highlightpro.util.getDp
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.util.AnimUtil

/**
 * 赚钱入口高亮引导参数（第三步）
 */
private val highLightStepThreeParameter = {
    HighlightParameter.Builder()
        .setHighlightViewId(R.id.view_make_money)
        .setTipsViewId(R.layout.hight_light_step_three)
        .setHighlightShape(CircleShape(30f))
        .setMarginOffset(MarginOffset(14.getDp()))
        .setConstraints(Constraints.StartToStartOfHighlight + Constraints.BottomToTopOfHighlight)
        .setTipViewDisplayAnimation(AnimUtil.scaleAnimation)
        .build()
}
