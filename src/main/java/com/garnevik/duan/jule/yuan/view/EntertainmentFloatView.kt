/*
 * Runs a reward sequence around a looping floating red-envelope Lottie. setRepeatAnimation starts
 * four things in one call: a spreading Lottie, a gold box that slides in from the left, an award
 * label that fades in, and an envelope amount that counts up from startGoldNum to endGoldNum. When
 * the box finishes entering, a 3-second timer slides it back out and fades the award label.
 * redRotationTimes counts these rounds and fires an ad callback on every third round. awardGold
 * and the start/end amounts are only read when the animations start, so set them before calling
 * setRepeatAnimation.
 */
package com.garnevik.duan.jule.yuan.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.gxjh.weather.meteorological.expert.ext.setControlShow
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.garnevik.duan.jule.yuan.R

class EntertainmentFloatView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context!!, attributeSet, defStyleAttr){
    /**
     * Each holds only the latest animator, because every entrance or exit call replaces it.
     */
    private var exitAnimator: ObjectAnimator? = null
    private var enterAnimator: ObjectAnimator? = null
    /**
     * Rounds in the current cycle. setRepeatAnimation increments it and wraps it back to 0 when it
     * reaches exactly 3.
     */
    private var redRotationTimes = 0
    /**
     * Read by startAwardAnimation for the label text, so it must be set through setAwardGold
     * before a round begins.
     */
    private var awardGold = 0
    /**
     * The start and end of the count-up range. Both default to 0, so without
     * setStartAndEndGoldAmount the count stays at 0.
     */
    private var startGoldNum = 0
    private var endGoldNum = 0
    /**
     * Reassigned on every setCountDownTime call. A new call replaces the reference but does not
     * cancel an earlier running timer.
     */
    private lateinit var countDownTimer: CountDownTimer
    init {
        inflate(context, R.layout.custom_red_envelope_distribution, this)
        // Shows the 0 count in the label and also resets redRotationTimes.
        setRedTimes(0) // 初始化
        // Registered before any playback, so the spread Lottie is hidden after its first play
        // ends.
        setListener()
    }

    /**
     * 跳动到最新的金额
     * fresh to latest gold
     * */
    private fun startGoldChangeAnimation() {
        // Example: from 100 to 250 over 2000 ms, the accelerate interpolator makes the values
        // climb slowly at first and faster near the end, stopping at 250. Each Int is turned into
        // a Double before formatting.
        val valueAnimator = ValueAnimator.ofInt(startGoldNum, endGoldNum)
        valueAnimator.interpolator = AccelerateInterpolator()
        valueAnimator.duration = 2000
        valueAnimator.addUpdateListener {
            // 这里获取到当前的进度大小
            findViewById<TextView>(R.id.tv_envelope_gold_number).text = (it.animatedValue.toString().toDouble()).getMoneyDouble()
        }
        valueAnimator.start()
    }

    /**
     * 更新奖励的透明度和y轴移动
     * Update the transparency and y-axis movement of rewards
     * */
    private fun startAwardAnimation()  {
        // The text is set before the fade starts, so the label appears already showing the new
        // amount.
        findViewById<TextView>(R.id.tv_award_gold).text = context.resources.getString(R.string.doSign_award_no_unit).stringFormat(awardGold.getMoneyDouble())
        val animatorSet = AnimatorSet()
        // With only one value, ObjectAnimator animates from the label's current translationY to 0.
        // The label therefore moves only if something has offset it; otherwise it just fades in.
        val translationAnimator = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tv_award_gold),
            "translationY",
            0f
        )
        val alphaAnimator = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tv_award_gold),
            "alpha",
            0f,
            1f
        )
        animatorSet.playTogether(translationAnimator, alphaAnimator )
        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     * 升级金额动画完成后消失
     * disappear after the upgrade amount animation is completed
     * */
    internal fun setAwardAlphaGoneAnimator() {
        // This changes only alpha, not visibility, so the label stays in the layout, invisible.
        val animator = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tv_award_gold),
            "alpha",
            1f,
            0f
        )
        animator.duration = 500
        animator.start()
    }

    /**
     * 入场动画完播放延迟3s开始执行离场动画和升级动画
     * After the entrance animation is completed, the exit animation and upgrade animation are executed after a delay of 3s
     * */
    internal fun setGoldBoxExit() {
        // Posting defers the width read until the box has been laid out; reading it directly could
        // give 0 and the box would not move.
        findViewById<RelativeLayout>(R.id.cstl_show_gold_box).post {
            val boxWidth = findViewById<RelativeLayout>(R.id.cstl_show_gold_box).width
            Log.e("wey", " boxWidth: $boxWidth}")
            // Example: a 300 px box slides from 0 to -300 over 2 s, ending one full width left of
            // its layout position.
            exitAnimator =
                ObjectAnimator.ofFloat(
                    findViewById<RelativeLayout>(R.id.cstl_show_gold_box),
                    "translationX",
                    0f,
                    -boxWidth.toFloat()
                )
            exitAnimator?.duration = 2000
            exitAnimator?.start()
        }
    }

    /**
     * 红包开始扩散
     * The red envelope starts spreading
     */
    private fun startSpreadRedLottie()
    {
        // It is made visible before playing because the listener from setListener sets it to GONE
        // at the end of each play.
        findViewById<LottieAnimationView>(R.id.lv_spread_gold).apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    /**
     * 开始浮动红包执行
     * Start floating red envelope execution
     */
    fun startFloatRedLottie() {
        val red = findViewById<LottieAnimationView>(R.id.lv_float_red)
        red.playAnimation()
    }

    /**
     * 停止浮动红包
     * Stop floating red envelopes
     */
    fun stopFloatRedLottie() {
        val red = findViewById<LottieAnimationView>(R.id.lv_float_red)
        // pauseAnimation keeps the current frame, so resumeFloatRedLottie continues from there,
        // while startFloatRedLottie plays from the start.
        red.pauseAnimation()
    }

    /**
     * 恢复浮动红包
     */
    fun resumeFloatRedLottie() {
        val red = findViewById<LottieAnimationView>(R.id.lv_float_red)
        red.resumeAnimation()
    }
    /**
     * 隐藏观看奖励红包的lottie
     * Hide the lottie for viewing reward red envelopes
     */
    fun setGoneLottieWatchReward()
    {
         // Switches from the watch-reward Lottie to the floating envelope, the alert icon and the
         // count label.
         findViewById<LottieAnimationView>(R.id.lottie_watch_reward).visibility = View.GONE
         findViewById<LottieAnimationView>(R.id.lv_float_red).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lv_float_red).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_alert).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_show_award_red_times).visibility = View.VISIBLE
    }

    /**
     * 金币入场
     */
    private fun setGoldBoxEnter() {
        findViewById<RelativeLayout>(R.id.cstl_show_gold_box).post {
            setControlShow(true, findViewById<RelativeLayout>(R.id.cstl_show_gold_box))
            // A negative start equal to the width places the box fully off its left edge. For a
            // 300 px box, it runs from -300 to 0.
            val boxWidth = findViewById<RelativeLayout>(R.id.cstl_show_gold_box).width.toFloat()
            enterAnimator =
                ObjectAnimator.ofFloat(
                    findViewById<RelativeLayout>(R.id.cstl_show_gold_box),
                    "translationX",
                    -boxWidth,
                    0f
                )
            enterAnimator?.duration = 2000
            // The chain runs: entrance (2 s), then the 3 s timer, then exit and award fade in
            // parallel. The full cycle takes about 7 s after the post runs.
            enterAnimator?.addListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    Log.e("wey" ,"enterAnimator is finish")
                    setCountDownTime {
                        setGoldBoxExit()
                        setAwardAlphaGoneAnimator()
                    }
                }
            })
            enterAnimator?.start()
        }
    }

    /**
     * 设置倒计时任务
     *
     */
    fun setCountDownTime(countDownBlock: () -> Unit) {
        // onTick fires every second but does nothing. Only onFinish matters, and it runs the block
        // once after about 3 s.
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                Log.e("wey","countTime is finish")
                countDownBlock()
            }

        }.start()
    }

    /**
     * 设置观看红包次数
     */
    fun setRedTimes(redTimes: Int) {
        redRotationTimes = redTimes
        findViewById<TextView>(R.id.tv_show_award_red_times).text = context.resources.getString(R.string.red_rotation_times).stringFormat(redTimes.toString())
    }

    /**
     * 监听特效是否完成播放
     * Monitor whether the special effects have finished playing
     */
    fun setListener() {
        // addAnimatorListener adds a listener rather than replacing one, so each extra call stacks
        // another hide listener.
        findViewById<LottieAnimationView>(R.id.lv_spread_gold).addAnimatorListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                Log.e("wey", "lv_spread_gold is finish")
                findViewById<LottieAnimationView>(R.id.lv_spread_gold).visibility = View.GONE
            }
        })
    }

    /**
     * 收到红包
     * receive red envelope
     */
    fun setFloatListener(goldChangeBlock: () -> Unit) {
        // onAnimationRepeat fires once per loop of lv_float_red, so goldChangeBlock runs once per
        // loop. Each call to this method adds one more listener, and onAnimationEnd only logs.
        findViewById<LottieAnimationView>(R.id.lv_float_red).addAnimatorListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                Log.e("wey", "lottie is finished")
            }

            override fun onAnimationRepeat(animation: Animator?) {
                super.onAnimationRepeat(animation)
                goldChangeBlock()
            }
        })
    }

    /**
     * 重复动画
     *
     */
    fun setRepeatAnimation(adAwardBlock: () -> Unit) {
        // All four effects start in the same call. The box entrance begins later than the others
        // because it waits for its post.
        startSpreadRedLottie()
        setGoldBoxEnter()
        startAwardAnimation()
        startGoldChangeAnimation()
        redRotationTimes++ // 对观看红包的次数进行累加
        Log.e("wey", "times: $redRotationTimes")
        // Trace: the count goes 0 → 1, 1 → 2, then 2 → 3. At 3 it resets to 0 and the ad callback
        // runs, so the label shows 1, 2, 0.
        if (redRotationTimes == 3) {
            redRotationTimes = 0
            // 跳转广告奖励
            adAwardBlock()
        }
        // This runs after a possible reset, so the label shows 0 instead of 3.
        setRedTimes(redRotationTimes)
    }

    // 给奖励的金币数量赋值
    fun setAwardGold(awardGold: Int) {
        // The value is only stored here; it appears on the next startAwardAnimation.
        this.awardGold = awardGold
    }

    /**
     * 设置开始与结束的金额，做动画
     */
    fun setStartAndEndGoldAmount(startGoldNum: Int, endGoldNum: Int) {
        // Both values are only stored; they take effect on the next setRepeatAnimation.
        this.startGoldNum = startGoldNum
        this.endGoldNum = endGoldNum
    }
    // 设置红包的金币数量
    fun setEnvelopGoldAmount(goldNum: Int) {
        // The amount is set directly, with no animation. A count-up that is still running
        // overwrites it on its next frame.
        findViewById<TextView>(R.id.tv_envelope_gold_number).text =
            goldNum.getMoneyDouble()

    }
}
