/*
 * Passes invite data from WmRemoteDataSource to callers: each suspend method awaits one remote
 * call and returns its WmResultData as is, whether Success, Error or ErrorMessage.
 */
package com.garnevik.duan.jule.yuan.repository

import com.garnevik.duan.jule.yuan.bean.InviteMessageBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.repository.datasource.WmRemoteDataSource

/**
 * Keeps no state besides the data source, so its methods can be called in any order or
 * concurrently.
 */
class InviteRepository(private val remoteDataSource: WmRemoteDataSource) {
    suspend fun getInviteMessage(): WmResultData<InviteMessageBean> {
        // Every branch returns the result unchanged. With no else branch, adding a WmResultData
        // subtype makes this stop compiling until it is handled here.
        return when (val result = remoteDataSource.getInviteMessage()) {
            is WmResultData.Success -> {
                result
            }
            is WmResultData.Error -> {
                result
            }
            is WmResultData.ErrorMessage -> {
                result
            }
        }
    }

    /**
     * Works the same way as getInviteMessage, but the result carries a String instead of a bean.
     */
    suspend fun getInviteImageMessage(): WmResultData<String> {
        return when (val result = remoteDataSource.getInviteImageMessage()) {
            is WmResultData.Success -> {
                result
            }
            is WmResultData.Error -> {
                result
            }
            is WmResultData.ErrorMessage -> {
                result
            }
        }
    }
}
