/*
 * Listener for the gold-spread Lottie. On the first end it hides and pauses that animation, then
 * opens a reward dialog chosen by the activity's REWARD_TYPE. Type "1111" shows the get-money
 * dialog with the task's coins. Types "1014" and "1115" show the double-get dialog, which is given
 * actions to show an ad or replay the reward animation. The shared BooleanRef turns later end
 * events into no-ops.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean
import com.garnevik.duan.jule.yuan.ext.showDoubleGetDialog

import kotlin.jvm.internal.Ref

class RewardLottieEndListener(private val isFirstEnd: Ref.BooleanRef,private val activity: VideoDetailActivity,private val doneTaskBean: DoneTaskBean): AnimatorListenerAdapter(){
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // The flag is cleared before any other step. Any listener holding the same BooleanRef
        // therefore skips all later ends, so the dialog opens at most once per flag.
        if (isFirstEnd.element) {
            isFirstEnd.element = false
            activity.findViewById<LottieAnimationView>(R.id.lv_open_spread_gold).visibility =
                View.GONE
            activity.findViewById<LottieAnimationView>(R.id.lv_open_spread_gold)
                .pauseAnimation()
            Log.e("yk", "测试--------showOpenMoneyLottie        " + activity.REWARD_TYPE)
            if (activity.REWARD_TYPE == "1111") {
                activity.showGetMoneyDialog(doneTaskBean.awardCoin.toString(), doneTaskBean)
            } else if (activity.REWARD_TYPE == "1014" || activity.REWARD_TYPE == "1115") {
                // The last two arguments are ShowAdertAction and PlayRewardAnimationAction;
                // showDoubleGetDialog decides which dialog event calls each.
                showDoubleGetDialog(
                    activity,
                    activity,
                    doneTaskBean.awardCoin,
                    true,
                    null,
                    ShowAdertAction(activity),
                    PlayRewardAnimationAction(activity,doneTaskBean)
                )

            }

        }

    }
}
