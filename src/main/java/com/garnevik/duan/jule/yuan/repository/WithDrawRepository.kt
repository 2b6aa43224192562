/*
 * Fetches withdrawal records through the remote data source and hands the WmResultData list
 * straight back to the caller, passing the request map along unchanged.
 */
package com.garnevik.duan.jule.yuan.repository

import com.garnevik.duan.jule.yuan.bean.WithDrawRecordsBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.repository.datasource.WmRemoteDataSource

//提现记录
class WithDrawRepository constructor(
    private val remoteDataSource: WmRemoteDataSource,
) {
    suspend fun getWithDrawList(map: Map<String, Any>): WmResultData<List<WithDrawRecordsBean>> {
        val result = remoteDataSource.getWithDrawList(map)
        if (result is WmResultData.Success) {
        } else if (result is WmResultData.Error) {
        }
        return result
    }
}
