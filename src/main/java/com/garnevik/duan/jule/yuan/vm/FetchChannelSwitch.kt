/*
 * Adds to MainViewModel a suspend call returning mainRepository.selectChannelSwitch() unchanged,
 * with no arguments.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.bean.SelectChannelSwitch
import com.garnevik.duan.jule.yuan.bean.base.WmResultData

suspend fun MainViewModel.fetchChannelSwitch(): WmResultData<SelectChannelSwitch> {
    return mainRepository.selectChannelSwitch()
}
