/*
 * Adds to MainViewModel a suspend call returning mainRepository.getPersonalAchieve() unchanged,
 * with no arguments.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.adapter.AchieveData
import com.garnevik.duan.jule.yuan.bean.base.WmResultData

suspend fun MainViewModel.fetchPersonalAchieve(): WmResultData<AchieveData> {
    return mainRepository.getPersonalAchieve()
}
