/*
 * Builds styled text for money-related views and drives the shared reward-doubling dialog. The
 * three title helpers join left, price and right into one SpannableStringBuilder. Each segment
 * gets its own size, weight and color, over ranges computed from the string lengths.
 * showDoubleGetDialog keeps its state in three top-level variables shared by every call: the
 * current dialog, the number of confirm presses and the running money total. Closing the dialog
 * resets both counters, and depending on the stored guide step, showing or closing it posts
 * EventBus events for the new-user guide.
 */
@file:JvmName("MakeMoneyExtKt")

package com.garnevik.duan.jule.yuan.ext

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.gxjh.weather.meteorological.expert.ext.getSp
import com.gxjh.weather.meteorological.expert.ext.showXV
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.hgBean.ShowBoxGuideHightMessageEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.ShowGuideHightMessageEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.ShowLoginTaskGuideHightMessageEvent
import com.garnevik.duan.jule.yuan.ui.web.WmWebHelper
import com.garnevik.duan.jule.yuan.util.ClickUtil
import com.garnevik.duan.jule.yuan.widget.MoneyDoubleDialog

import org.greenrobot.eventbus.EventBus

/**
 * Formats actualText with userName and then withdrawAmount as its two arguments, and paints the
 * first occurrence of withdrawAmount white. For example, "%s withdrew %s" with "Sam" and "5.00"
 * gives "Sam withdrew 5.00" with the span over 13–17. Because indexOf finds the first match, the
 * amount must appear in the result, and it is the one colored only if its text does not occur
 * earlier, such as inside userName.
 */
fun addNumColor(context: Context, actualText: String, textView: TextView, userName: String, withdrawAmount: String) {
    val formattedText = String.format(actualText, userName, withdrawAmount)
    val index = formattedText.indexOf(withdrawAmount)
    val endIndex = index + withdrawAmount.length
    val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.white,null))
    val mColorText1 = SpannableStringBuilder(formattedText)
    mColorText1.setSpan(colorSpan, index, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    textView.text = mColorText1
}

/**
 * Styles three adjacent ranges: left is bold at 20dp in color_fff0c4, price is bold at 30dp in
 * color_fd555b, and right is normal at 20dp in color_fff0c4. For left "Get ", price "0.3" and
 * right " now", the ranges are 0–4, 4–7 and 7–11. Right's range is measured back from the end of
 * the whole text, which lines up because the three strings are appended in order.
 */
fun priceTitleSpan(
    context: Context,
    left: String,
    price: String,
    right: String
): SpannableStringBuilder {

    return SpannableStringBuilder().apply {
        append(left)
        append(price)
        append(right)
        // The dp value is converted to pixels for the display density and then truncated to Int.
        // For example, 20dp at density 2.625 is 52.5 and becomes 52px.
        var textSize20 =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20F,
                context.resources.displayMetrics
            ).toInt()
        setSpan(
            TextAppearanceSpan(
                null,
                Typeface.BOLD,
               textSize20,
                ColorStateList.valueOf(context.resources.getColor(R.color.color_fff0c4)),
                null
            ), 0, left.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        var textSize30 =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                30F,
                context.resources.displayMetrics
            ).toInt()
        setSpan(
            TextAppearanceSpan(
                null,
                Typeface.BOLD,
                textSize30,
                ColorStateList.valueOf(context.resources.getColor(R.color.color_fd555b)),
                null
            ), left.length, left.length + price.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            TextAppearanceSpan(
                null,
                Typeface.NORMAL,
                textSize20,
                ColorStateList.valueOf(context.resources.getColor(R.color.color_fff0c4)),
                null
            ), this.length - right.length, this.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Uses the same three-range layout as priceTitleSpan, but every range is normal weight at 15dp.
 * Left and right use color_666666, so only price's color_fd555b sets it apart.
 */
fun priceDoubleTitleSpan(
    context: Context,
    left: String,
    price: String,
    right: String
): SpannableStringBuilder {

    return SpannableStringBuilder().apply {
        append(left)
        append(price)
        append(right)
        var textSize15 =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15F,
                context.resources.displayMetrics
            ).toInt()
        setSpan(
            TextAppearanceSpan(
                null,
                Typeface.NORMAL,
                textSize15,
                ColorStateList.valueOf(context.resources.getColor(R.color.color_666666)),
                null
            ), 0, left.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Computed exactly like textSize15, so price is the same size as the text around it.
        var priceTextSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15F,
                context.resources.displayMetrics
            ).toInt()
        setSpan(
            TextAppearanceSpan(
                null,
                Typeface.NORMAL,
                priceTextSize,
                ColorStateList.valueOf(context.resources.getColor(R.color.color_fd555b)),
                null
            ), left.length, left.length + price.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            TextAppearanceSpan(
                null,
                Typeface.NORMAL,
                textSize15,
                ColorStateList.valueOf(context.resources.getColor(R.color.color_666666)),
                null
            ), this.length - right.length, this.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Uses the same three-range layout with all ranges at 21dp: left and price are bold, right is
 * normal, price is in color_fd555b and the rest is in color_fff0c4.
 */
fun alertTitleSpan(
    context: Context,
    left: String,
    price: String,
    right: String
): SpannableStringBuilder {

    return SpannableStringBuilder().apply {
        append(left)
        append(price)
        append(right)
        var textSize21 =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                21F,
                context.resources.displayMetrics
            ).toInt()
        setSpan(
            TextAppearanceSpan(
                null,
                Typeface.BOLD,
                textSize21,
                ColorStateList.valueOf(context.resources.getColor(R.color.color_fff0c4)),
                null
            ), 0, left.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            TextAppearanceSpan(
                null,
                Typeface.BOLD,
                textSize21,
                ColorStateList.valueOf(context.resources.getColor(R.color.color_fd555b)),
                null
            ), left.length, left.length + price.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            TextAppearanceSpan(
                null,
                Typeface.NORMAL,
                textSize21,
                ColorStateList.valueOf(context.resources.getColor(R.color.color_fff0c4)),
                null
            ), this.length - right.length, this.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * State shared by all showDoubleGetDialog calls: each call replaces mDoubleDialog and adds its
 * money to getMoneyCount, each confirm press adds one to doubleCount, and the close listener sets
 * both counts back to 0.
 */
var mDoubleDialog: MoneyDoubleDialog? = null
var doubleCount = 0
var getMoneyCount = 0
/*显示翻倍的弹窗*/
fun showDoubleGetDialog(
    context: Context, activity: Activity,money:Int, isHome: Boolean = false, isShowXV: Boolean? = true,
    block: () -> Unit,
    refreshBlock: () -> Unit = {}
) {

    Log.e("yk","测试--------showDoubleGetDialog        "+doubleCount)
    // Money accumulates until the dialog is closed. For example, calls with 10 and then 20 give
    // the second dialog getMoneyDouble(30).
    getMoneyCount+=money
    mDoubleDialog = MoneyDoubleDialog.Builder(context,activity)
        .setDoubleCount(doubleCount)
        .setIshome(isHome)
        .setMoneyText(getMoneyDouble(getMoneyCount))
        .setKnowButton {

            //防止重复点击
            if (ClickUtil.isFastClick()) return@setKnowButton

            // The dialog is dismissed and the counter raised before block runs. So if block calls
            // showDoubleGetDialog again, the new dialog is built with the incremented doubleCount.
            mDoubleDialog?.dismiss()
            doubleCount++
            block()

        }.setCloseListener {
            refreshBlock()
            // The default is true; null (the box result) shows none.
            if (isShowXV == true) {
                activity.showXV()
            }
            // Closing ends the run, so the next showDoubleGetDialog starts again from zero money
            // and zero presses.
            doubleCount = 0
            getMoneyCount=0
            mDoubleDialog?.dismiss()

            //如果当前引导状态是到登录奖励请领取
            if (getSp().getInt("show_guide_TEMP") == 8) {
                //引导新人福利  需要完成登录领取奖励
                EventBus.getDefault().post(ShowLoginTaskGuideHightMessageEvent())

            } else if (getSp().getInt("show_guide_TEMP") == 6){
                //引导新人福利  需要完成宝箱任务领取奖励
                EventBus.getDefault().post(ShowBoxGuideHightMessageEvent())
            }
        }.create()
    // Back presses and outside taps cannot close it, so it is closed through its own buttons.
    mDoubleDialog?.setCanceledOnTouchOutside(false)
    mDoubleDialog?.setCancelable(false)
    // The step-5 guide event is posted only on the path where show() is called here.
    if (!mDoubleDialog!!.isShowing){
        mDoubleDialog!!.show()
        //如果当前引导状态是领取完弹窗后的引导
        if (getSp().getInt("show_guide_TEMP") == 5) {
            //引导新人福利  需要去兑换钱
            EventBus.getDefault().post(ShowGuideHightMessageEvent())
        }
    }

    mDoubleDialog!!.setOnDismissListener {
    }
}

/**
 * Colors the characters of text from index 6 up to, but not including, 14, and makes the same
 * eight characters a link. The link opens the member service agreement page through WmWebHelper.
 * text must be at least 14 characters long for these fixed ranges to be valid.
 */
fun setUserVipServiceText(context: Context, text: String, textView: TextView) {
    //定义一个setSpan对象
    val span = ForegroundColorSpan(
        ContextCompat.getColor(
            context,
            R.color.color_f54191
        )
    )
    val mColorText1 = SpannableStringBuilder(text)

    val clickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            WmWebHelper.showWeb(
                context,
                "https://h5.vendor.example/protocol-config/member-service.html",
                "会员服务协议"
            )

        }

        override fun updateDrawState(ds: TextPaint) {
            // no default link styling; the color comes from the ForegroundColorSpan
        }
    }
    mColorText1.setSpan(
        span,
        6,
        14,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )


    mColorText1.setSpan(clickSpan, 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView.setText(mColorText1)
    //设置TextView可点击
    textView.movementMethod = LinkMovementMethod.getInstance()
}
