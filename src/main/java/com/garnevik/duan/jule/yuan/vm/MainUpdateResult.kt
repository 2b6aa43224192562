/*
 * Returns mainRepository.getUpdate's WmUpdateBean result unchanged, without switching dispatcher
 * or touching any LiveData.
 */
package com.garnevik.duan.jule.yuan.vm

import com.garnevik.duan.jule.yuan.bean.WmUpdateBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData

suspend fun MainViewModel.mainUpdateResult(): WmResultData<WmUpdateBean> {

    return mainRepository.getUpdate()

}
