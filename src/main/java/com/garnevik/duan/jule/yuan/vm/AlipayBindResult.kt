/*
 * Passes the map unchanged to mainRepository.getAlipayLogin and returns its Boolean result without
 * switching dispatcher.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.bean.base.WmResultData

suspend fun MainViewModel.alipayBindResult(map:Map<String,Any>): WmResultData<Boolean> {

    return mainRepository.getAlipayLogin(map)

}
