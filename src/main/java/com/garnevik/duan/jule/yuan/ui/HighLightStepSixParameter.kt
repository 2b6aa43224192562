package com.garnevik.duan.jule.yuan.ui

import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.shape.CircleShape
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.util.AnimUtil

/**
 * 高亮引导第六步参数
 */
private val highLightStepSixParameter = {
    HighlightParameter.Builder()
        .setHighlightViewId(R.id.play_game_invite_layout)
        .setTipsViewId(R.layout.hight_light_step_six)
        .setHighlightShape(CircleShape(30f))
        .setConstraints(Constraints.EndToEndOfHighlight + Constraints.BottomToTopOfHighlight)
        .setTipViewDisplayAnimation(AnimUtil.scaleAnimation)
        .build()
}
