/*
 * Location permission prompt: tv_sure reports agreement through onClickListen and then dismisses,
 * while tv_cancel dismisses without any callback. Both buttons register their handlers through the
 * imported click extension.
 */
package com.garnevik.duan.jule.yuan.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.gxjh.weather.meteorological.expert.ext.click
import com.garnevik.duan.jule.yuan.R

class LocationPermissionDialog(private val mContext: Context) : CkBaseDialog(mContext) {

    /**
     * The caller assigns this directly. If it is null, tapping tv_sure just closes the dialog.
     */
    var onClickListen: OnClickListen? = null

    override fun init() {
        findViewById<TextView>(R.id.tv_sure).click {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }

    }

    override fun getContentViewId(): Int  = R.layout.dialog_location_permission

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null

    interface OnClickListen {
        fun onClickAgree()
    }

}
