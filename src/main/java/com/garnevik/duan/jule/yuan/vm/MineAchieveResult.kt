/*
 * Returns the repository's MineAchieveData result unchanged, so callers must check which
 * WmResultData case they received.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.adapter.MineAchieveData
import com.garnevik.duan.jule.yuan.bean.base.WmResultData

suspend fun MainViewModel.mineAchieveResult(): WmResultData<MineAchieveData> {

    return mainRepository.getMineAchieve()

}
