/*
 * Registers app-wide creators that give each SmartRefreshLayout a classic header and a classic
 * footer when no other is set.
 */
package com.garnevik.duan.jule.yuan.api

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

object WmSmartRefreshHeaderHelper {
    /** Default header and footer of every SmartRefreshLayout in the app. */
    fun setDefaultRefresh() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }
}
