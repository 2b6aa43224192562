/*
 * Shows one medal's name, description, icon and bottom button in a full-height dialog, styled by
 * the item's status of 0, 1 or 2. init attaches the click handlers first and then styles the
 * views. onAttachedToWindow stretches the window over the whole screen. On a status 1 item,
 * tapping the button dismisses the dialog, calls the host activity's BtnCloseDisMiss callback if
 * it has one, and shows an ad. A reward then posts a MedalEvent on the EventBus.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.gxjh.weather.meteorological.expert.ext.click
import com.gxjh.weather.meteorological.expert.ext.formatTime
import com.gxjh.weather.meteorological.expert.ext.setControlShow
import com.gxjh.weather.meteorological.expert.ext.setSpannerStringColor
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.GroupItem
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.bean.hgBean.MedalEvent
import com.seldemex.luck.ext.showAdvertisement
import com.seldemex.luck.listener.JPResultCallBack
import com.solrato.base.mode.JPATAdInfo
import kotlinx.android.synthetic.main.dialog_medal_detail.*
import org.greenrobot.eventbus.EventBus

class MedalDetailDialog : CkBaseDialog {
    /**
     * Read with !!, so it must be true or false, not null. True turns the status-2 button into an
     * income line, and a tap on that button then only dismisses.
     */
    private var isFromAd: Boolean? = false
    internal val groupItem: GroupItem
    /**
     * Shown only in the status-2, after-ad button. It is read with !!, so it must be non-null in
     * that case.
     */
    private val price: String?
    private val activity: Activity

    constructor(groupItem: GroupItem, activity: Activity, isFromAd: Boolean? = false, price: String? = null) : super(activity) {
        this.activity = activity
        // Null when the activity does not implement BtnCloseDisMiss; every call through it is
        // null-safe, so the callback is then skipped.
        this.btnCloseDismiss = activity as? BtnCloseDisMiss
        this.isFromAd = isFromAd
        this.groupItem = groupItem
        this.price = price
    }

    override fun init() {
        if (window != null) {
            // The application-panel type layers this window above the activity window it is
            // attached to.
            window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        }
        // The listener goes on first, since setting it makes the view clickable again and the
        // post-ad income line drops its clickability in setDialogStyle.
        setListener()
        setDialogStyle()
    }

    private fun setDialogStyle() {
        tv_medal_detail_name.text = groupItem.name
        tv_medal_detail_desc.text = groupItem.desc
        // Any status other than 0, 1 or 2 sets only the name and description, and leaves the
        // title, icon and button as the layout defines them.
        when (groupItem.status) {
            0 -> {
                LogUtils.e("展示未获得dialog")

                // Status 0 shows a text title and the not-received icon, and hides the button.
                isShowTitleIcon(false)
                setMedalDetailTitle(activity.resources.getString(R.string.tv_not_claim_medal))
                setMedalIcon(groupItem.notReceivedIconUrl)

                setBtnBackGround(false)
            }
            1 ->{
                LogUtils.e("展示可领取dialog")

                Analytics.view_show("person_achievement", "person_achievement_box_1")
                // Status 1 shows the title image and the can-take background in place of the text
                // title, then the claimable button style. No title text is set here.
                isShowTitleIcon(true)
                setMedalIcon(groupItem.notClaimedIconUrl)

                setBtnBackGround(true)

            }
            2 ->{
                LogUtils.e("展示已领取或看完广告后的dialog")

                isShowTitleIcon(false)
                // The receive time is formatted into the award-time string. The button appears
                // only when isFromAd is true, and then in the income style.
                setMedalDetailTitle(activity.resources.getString(R.string.tv_award_medal_time).stringFormat(groupItem.receivedTime.formatTime()))
                setMedalIcon(groupItem.claimedIconUrl)

                setBtnBackGround(isFromAd!!,false)
            }
        }
    }

    private fun setMedalIcon(iconUrl: String) {
        Glide.with(activity)
            .load(iconUrl)
            .into(iv_medal_detail)
    }

    private fun setMedalDetailTitle(res: String) {
        tv_medal_detail_title.text = res
    }

    private fun isShowTitleIcon(isShow: Boolean) {
        // The title image and the title text are never shown together; the can-take background
        // follows the image.
        setControlShow(isShow, iv_medal_detail_title)
        setControlShow(!isShow, tv_medal_detail_title)
        setControlShow(isShow, iv_bg_medal_can_take)
    }

    /**
     * Shows or hides the bottom button and picks its style.
     */
    @SuppressLint("ResourceAsColor")
    private fun setBtnBackGround(isShowBtn: Boolean, isShowBg: Boolean? = true) {
        setControlShow(isShowBtn, cstl_btn_take_red_award)
        // A hidden button needs no styling, and its background and text stay untouched.
        if (!isShowBtn) return
        if (isShowBg!!) {// claimable style
            cstl_btn_take_red_award.background = activity.resources.getDrawable(R.drawable.bg_medal_detail_btn, null)
            tv_btn_desc.text = setSpannerStringColor(activity, activity.resources.getString(R.string.take_red_package),activity.resources.getString(R.string.medal_btn_desc), R.color.color_FD555B)
        } else {// style after the ad was watched
            LogUtils.e("展示看广告后底部按钮样式")

            cstl_btn_take_red_award.apply {
                background = null
                isClickable = false
            }
            // The label is built from price and the congratulation string, with color_FD555B.
            tv_btn_desc.text = setSpannerStringColor(activity,price!!, activity.resources.getString(R.string.tv_congratulation_income), R.color.color_FD555B)
        }
    }

    private fun setListener() {
        btn_close.click {
            dismiss()
            btnCloseDismiss?.dismissCallBack()
        }
        cstl_btn_take_red_award.click {
            // Dismissal comes first, so the callback, the analytics and the ad all run after the
            // dialog is closed.
            dismiss()
            // Only a dialog not opened from an ad starts the ad flow. Otherwise the tap just
            // closes the dialog.
            if (!isFromAd!!) {
                btnCloseDismiss?.dismissCallBack()
                Analytics.view_click("person_achievement", "person_achievement_box_1_click", "")
                activity.showAdvertisement(false,{}, object : JPResultCallBack() {
                    override fun onReward(adId: String?, adInfo: JPATAdInfo?) {
                        super.onReward(adId, adInfo)
                        // The eCPM becomes its string form, or "0" when no ad info arrives. The
                        // item and true travel with it.
                        EventBus.getDefault().post(MedalEvent((if(adInfo!=null)adInfo.getEcpm().toString() else "0"), groupItem,true))
                    }
                })
            }
        }
    }

    private var btnCloseDismiss: BtnCloseDisMiss? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The full height, layout behind the status bar, a transparent status bar and the tinted
        // background together make the dialog cover the whole screen.
        window!!.attributes.let {
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes = it

            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window!!.statusBarColor = Color.TRANSPARENT
            window!!.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(R.color.color_80000000, null)))
            actionBar?.hide()

        }
    }

    override fun getContentViewId() = R.layout.dialog_medal_detail

    /**
     * No enter or exit animation; the width scale of 1f below is the value passed to the base
     * dialog.
     */
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }


    override fun setWidthScale(): Float {
        return 1f
    }
}
