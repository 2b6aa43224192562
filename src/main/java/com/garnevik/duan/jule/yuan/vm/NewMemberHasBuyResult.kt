/*
 * Passes the map unchanged to mainRepository.getNewMemberHasBuy and returns its Boolean result.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.bean.base.WmResultData

suspend fun MainViewModel.newMemberHasBuyResult(map:Map<String,Any>): WmResultData<Boolean> {

    return mainRepository.getNewMemberHasBuy(map)

}
