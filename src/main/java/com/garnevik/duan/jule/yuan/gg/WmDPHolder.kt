/*
 * Gives one lazily created instance whose two methods pass the given parameters to the DPSdk
 * factory and return its draw or news-tabs widget, which may be null.
 */
package com.garnevik.duan.jule.yuan.gg

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPWidget

/** Builds the content SDK's widgets. */
class WmDPHolder private constructor() {

    fun buildDrawWidget(params: DPWidgetDrawParams): IDPWidget? = DPSdk.factory().createDraw(params)

    fun buildNewsTabsWidget(params: DPWidgetNewsParams): IDPWidget? = DPSdk.factory().createNewsTabs(params)

    companion object {
        private val sInstance by lazy { WmDPHolder() }

        fun getInstance(): WmDPHolder = sInstance
    }
}
