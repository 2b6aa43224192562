/*
 * Runs a red-envelope reward sequence in a floating overlay. setRepeatAnimation can first play a
 * spread-gold Lottie. After layout, it shows the gold box, fades in the award text, counts the
 * envelope number from the start amount to the end amount, and starts a 3-second timer. When the
 * timer ends, it runs the caller's block and fades the award text out. Call setAwardGold and
 * setStartAndEndGoldAmount before setRepeatAnimation, because those fields are read when the
 * animations start. Tapping the amount area opens the withdraw screen.
 */
package com.garnevik.duan.jule.yuan.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.gxjh.weather.meteorological.expert.ext.setControlShow
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.ui.makemoney.WithdrawActivity

/**
 * A null context fails the non-null assertion before the superclass constructor runs.
 */
class VideoEntertainmentFloatView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context!!, attributeSet, defStyleAttr) {
    init {
        inflate(context, R.layout.custom_red_video_envelope_distribution, this)
        setListener()
    }

    private var enterAnimator: ObjectAnimator? = null
    private var exitAnimator: ObjectAnimator? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Counts how many times the spread Lottie has been started; it is used only in the log output.
     */
    private var redRotationTimes = 0
    private var awardGold = 0
    private var startGoldNum = 0
    private var endGoldNum = 0


    private fun startGoldChangeAnimation() {
        // Counts from startGoldNum to endGoldNum over 2 seconds and speeds up as it goes; for
        // example, 100 to 300 steps slowly at first and faster near the end.
        ValueAnimator.ofInt(startGoldNum, endGoldNum).apply {
            interpolator = AccelerateInterpolator()
            duration = 2000
            addUpdateListener {
                // The animated Int is turned into a Double before getMoneyDouble formats it for
                // display.
                findViewById<TextView>(R.id.tv_envelope_gold_number).text = it.animatedValue.toString().toDouble().getMoneyDouble()
            }
            start()
        }
    }


    private fun startAwardAnimation() {
        // awardGold is read at this point, so setAwardGold must already have been called for the
        // new value to appear.
        findViewById<TextView>(R.id.tv_award_gold).text = context.resources.getString(R.string.doSign_award_no_unit).stringFormat(awardGold.getMoneyDouble())
        AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_award_gold), "alpha", 0f, 1f))
            duration = 500
            start()
        }
    }


    internal fun setAwardAlphaGoneAnimator() {
        ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_award_gold), "alpha", 1f, 0f).apply {
            duration = 500
            start()
        }
    }

    private fun startSpreadRedLottie() {
        findViewById<LottieAnimationView>(R.id.lv_spread_gold).apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    /**
     * post defers the work until the box has been laid out, so its measured width is available for
     * logging.
     */
    private fun setGoldBoxEnter(adAwardBlock: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.cstl_show_gold_box).apply {
            post {
                true.setControlShow(findViewById<ConstraintLayout>(R.id.cstl_show_gold_box))
                Log.e("wey", " boxWidth: ${findViewById<ConstraintLayout>(R.id.cstl_show_gold_box).width} , max:${findViewById<ConstraintLayout>(R.id.cstl_show_gold_box).maxWidth}")
                startAwardAnimation()
                startGoldChangeAnimation()
                Log.e("wey", "enterAnimator is finish")
                // The timer's callback runs the caller's block first and then starts the 500 ms
                // fade-out of the award text.
                setCountDownTime {
                    adAwardBlock()
                    setAwardAlphaGoneAnimator()
                }
            }
        }
    }


    /**
     * Slides the box right by its own measured width over 2 seconds, then runs the callback when
     * the animation ends. If the width is zero, the box does not move.
     */
    private fun setGoldBoxExit(adAwardBlock: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.cstl_show_gold_box).post {
            findViewById<ConstraintLayout>(R.id.cstl_show_gold_box).width.run {
                Log.e("wey", " boxWidth: $this}")
                exitAnimator = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.cstl_show_gold_box), "translationX", 0f, toFloat())
                exitAnimator?.apply {
                    duration = 2000
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            adAwardBlock()
                        }
                    })
                    start()
                }
            }
        }
    }


    /**
     * Fires once after 3 seconds and does nothing on each 1-second tick. Each call stores the
     * newest timer in countDownTimer, replacing the previous reference.
     */
    fun setCountDownTime(countDownBlock: () -> Unit) {
        object : CountDownTimer(3000, 1000) {
            override fun onFinish() {
                Log.e("wey", "countTime is finish")
                countDownBlock()
            }

            override fun onTick(millisUntilFinished: Long) = Unit
        }.apply {
            countDownTimer = this
        }.start()
    }


    fun setListener() {
        // The listener is registered once at construction, so every play of the Lottie hides the
        // view again when it finishes.
        findViewById<LottieAnimationView>(R.id.lv_spread_gold).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                Log.e("wey", "lv_spread_gold is finish")
                findViewById<LottieAnimationView>(R.id.lv_spread_gold).visibility = View.GONE
            }
        })
        findViewById<RelativeLayout>(R.id.cstl_show_gold_amount).apply {
            setOnClickListener {
                ActivityUtils.startActivity(Intent(this@VideoEntertainmentFloatView.context, WithdrawActivity::class.java))
            }
        }
    }

    /**
     * When isStartSpreadRed is false, only the gold-box sequence runs and redRotationTimes is left
     * unchanged.
     */
    fun setRepeatAnimation(isStartSpreadRed: Boolean, adAwardBlock: () -> Unit) {
        when (isStartSpreadRed) {
            true -> {
                startSpreadRedLottie()
                redRotationTimes++
            }
            false -> {}
        }
        setGoldBoxEnter(adAwardBlock)
        Log.e("wey", "times: $redRotationTimes")
    }

    fun setAwardGold(awardGold: Int) {
        //经过配置以后的奖励
        this.awardGold = awardGold
    }

    fun setStartAndEndGoldAmount(startGoldNum: Int, endGoldNum: Int) {
        this.startGoldNum = startGoldNum
        this.endGoldNum = endGoldNum
    }

    /**
     * Sets the envelope number immediately with no count animation, using the same formatting as
     * the animated path.
     */
    fun setEnvelopGoldAmount(goldNum: Int) {
        findViewById<TextView>(R.id.tv_envelope_gold_number).text = goldNum.getMoneyDouble()
    }
}
