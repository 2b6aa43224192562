/*
 * Binds each settings row to an icon, a name and a right-hand area chosen by its style. Arrow rows
 * show the content area and, for three item types, hand a page to WmWebHelper on click. The
 * version row shows the installed version name and hides the arrow. Rows are recycled, so each
 * branch resets the views the other one changes.
 */
package com.garnevik.duan.jule.yuan.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gxjh.weather.meteorological.expert.ext.click
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.bean.hgBean.PersonalSettingBean
import com.garnevik.duan.jule.yuan.bean.hgBean.RightStyle
import com.garnevik.duan.jule.yuan.ui.web.WmWebHelper
import com.garnevik.duan.jule.yuan.widget.CopyTextDialog

/**
 * The list becomes the base adapter's data; activity is used only to build the copy dialog.
 */
class PersonalSettingAdapter(
    private val activity: Activity,
    private val settingMsg:MutableList<PersonalSettingBean>
) : BaseQuickAdapter<PersonalSettingBean, BaseViewHolder>(R.layout.person_setting, settingMsg) {

    /**
     * Stays null until showCopyDialog runs; each call replaces it with a newly built dialog.
     */
    var mCopyDialog: CopyTextDialog? = null

    override fun convert(holder: BaseViewHolder, item: PersonalSettingBean) {
        //设置左侧图标
        holder.getView<ImageView>(R.id.iv_personal_setting_type).setImageDrawable(item.iconDrawable)
        //设置中间文字
        holder.getView<TextView>(R.id.tv_personal_setting_type).text = item.settingName
        // A style other than RIGHT_ARROW or VERSION_TEXT sets nothing on the right side, so a
        // recycled row keeps its earlier state there.
        when(item.rightUIStyle){
            RightStyle.RIGHT_ARROW -> {
                // The VERSION_TEXT branch never touches this layout, so its visibility and click
                // handler stay as they were last set on that view.
                val layoutRight = holder.getView<ConstraintLayout>(R.id.layout_content)
                layoutRight.visibility = View.VISIBLE
                // Click handlers are set only for item types 2001 to 2003; other right_arrow rows
                // show the area with no action (a recycled row's handler is dropped).
                when(item.itemType){
                    //客服
                    RightStyle.HELP_CONTACT_QQ -> {
                        layoutRight.click {
                            // Hands a fixed chat page address and the title 客服 to showWeb.
                            WmWebHelper.showWeb(layoutRight.context,"https://chatbot.aliyuncs.com/intl/index.htm?locale=zh-CN&from=YOUR_CHATBOT_ID", "客服")
                        }
                    }
                    //隐私政策
                    RightStyle.PRIVACY_TYPE -> {
                        layoutRight.click {
                            // Unlike the help row, this passes a name, a title and the value 1 to
                            // showWeb1 instead of a full address.
                            WmWebHelper.showWeb1(layoutRight.context,"privacy_agreement","隐私协议",1)
                        }
                    }
                    //用户协议
                    RightStyle.USER_PROTOCOL_TYPE -> {
                        layoutRight.click {
                            WmWebHelper.showWeb1(layoutRight.context,"user_agreement","用户协议",1)

                        }
                    }
                    else -> layoutRight.setOnClickListener(null)
                }

                // Rows are recycled and the version row makes this text visible and hides the
                // arrow, so both are set back here.
                holder.getView<TextView>(R.id.tv_app_version_num).visibility =
                    View.GONE // 隐藏版本号文本
                holder.getView<ImageView>(R.id.iv_arrow_intent).visibility = View.VISIBLE
            }
            RightStyle.VERSION_TEXT -> {
                // Reads this installed package's version name again each time the row is bound.
                val mPackageManager = context.packageManager
                val packInfo = mPackageManager.getPackageInfo(context.packageName, 0)
                val version = packInfo.versionName
                Log.e("wey","versionName: $version")
                // 显示版本号文本
                val versionTextView = holder.getView<TextView>(R.id.tv_app_version_num)
                versionTextView.visibility = View.VISIBLE
                // 格式化版本号文本
                val formatVersion = versionTextView.context.resources.getString(R.string.app_version)
                // Fills the app_version string resource with the version name through
                // stringFormat.
                versionTextView.text = formatVersion.stringFormat(version)

                // 隐藏右侧箭头
                holder.getView<ImageView>(R.id.iv_arrow_intent).visibility = View.GONE

            }
        }

    }


    /**
     * Builds the dialog with the service title and contact text from resources, stores it in
     * mCopyDialog, then shows it.
     */
    private fun showCopyDialog() {
        mCopyDialog = CopyTextDialog.Builder(activity) //activity:当前页面Activity
            .setTitle(context.resources.getString(R.string.service_qq))
            .setIshome(true)
            .setMessage(context.resources.getString(R.string.service_contact))
            .create()
        mCopyDialog?.setCanceledOnTouchOutside(false) //点其他地方不消失
        // The !! relies on the assignment just above having stored the built dialog.
        if (!mCopyDialog!!.isShowing) {
            mCopyDialog?.show() //显示
        }
    }

}
