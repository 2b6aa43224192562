/*
 * Passes a feedback bean to the remote data source and returns its wrapped result unchanged, as a
 * suspend call.
 */
package com.garnevik.duan.jule.yuan.repository

import com.garnevik.duan.jule.yuan.bean.WmFeedbackBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.repository.datasource.WmRemoteDataSource

class WmFeedbackRepository(private val remoteDataSource: WmRemoteDataSource) {
    suspend fun feedback(bean: WmFeedbackBean): WmResultData<String> {
        return remoteDataSource.feedback(bean)
    }
}
