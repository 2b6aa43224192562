/*
 * Adds to MainViewModel a suspend call that passes the map to mainRepository.getWxLogin unchanged.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.bean.WxLoginBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData

suspend fun MainViewModel.fetchWeChatBind(map: Map<String, Any>): WmResultData<WxLoginBean> {
    return mainRepository.getWxLogin(map)
}
