/*
 * Restores the watching state after a reward. It hides the reward Lottie, shows and resumes the
 * watch Lottie, resumes the player fragment, then plays the money animation for the given task.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean

class PlayRewardAnimationAction(private val activity: VideoDetailActivity,private val doneTaskBean: DoneTaskBean): ()-> Unit {
    override fun invoke() {
        activity.findViewById<LottieAnimationView>(R.id.lottie_watch_reward).visibility = View.GONE
        activity.findViewById<LottieAnimationView>(R.id.lottie_watch_video).visibility = View.VISIBLE
        activity.findViewById<LottieAnimationView>(R.id.lottie_watch_video).resumeAnimation()
        // onResume is called on the drama fragment directly. The call is skipped when dpWidget or
        // its fragment is null.
        activity.dpWidget?.fragment?.onResume()
        activity.playMoneyAnimation(doneTaskBean)
    }
}
