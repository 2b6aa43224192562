/*
 * Each suspend method forwards its argument map, if any, to the data source method of the same
 * name and returns the wrapped result as it comes. This leaves the request keys and the error
 * handling to the data source.
 */
package com.garnevik.duan.jule.yuan.repository

import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.TokenBean
import com.garnevik.duan.jule.yuan.bean.hgBean.WeChatLoginBean
import com.garnevik.duan.jule.yuan.repository.datasource.WmRemoteDataSource

/**
 * Splash calls, passed through to the data source: token check, WeChat and device sign-in, risk
 * check.
 */
class WmSplashRepository(private val remoteDataSource: WmRemoteDataSource) {
    suspend fun checkWxToken(): WmResultData<String> {
        return remoteDataSource.checkWxToken()
    }

    suspend fun loginByWechat(map: HashMap<String, Any>): WmResultData<WeChatLoginBean> {
        return remoteDataSource.loginByWechat(map)
    }

    suspend fun getToken(map: HashMap<String, Any>): WmResultData<TokenBean> {
        return remoteDataSource.getToken(map)
    }

    /**
     * Takes a read-only Map, unlike the two sign-in calls, which take a HashMap.
     */
    suspend fun getRiskDevice(map: Map<String, Any>): WmResultData<Boolean> {
        return remoteDataSource.getRiskDevice(map)
    }
}
