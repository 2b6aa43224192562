package com.garnevik.duan.jule.yuan.repository

import com.garnevik.duan.jule.yuan.bean.WmUpdateBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData

/**
 * The update check of the mine screen; the same call MainRepository.getUpdate already makes.
 */
class WmMainRepository(private val mainRepository: MainRepository) {
    suspend fun getUpdate(): WmResultData<WmUpdateBean> {
        return mainRepository.getUpdate()
    }
}
