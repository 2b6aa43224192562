/*
 * Hands each sign-in, barrage, daily-task, withdrawal and limit request straight to
 * WmRemoteDataSource and returns its WmResultData unchanged, adding no caching, mapping or error
 * handling. Every method is suspend, so callers run it from a coroutine.
 */
package com.garnevik.duan.jule.yuan.repository

import android.util.Log

import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.BarrageLibraryBean
import com.garnevik.duan.jule.yuan.bean.hgBean.DailyTaskBean
import com.garnevik.duan.jule.yuan.bean.hgBean.DoCashBean
import com.garnevik.duan.jule.yuan.bean.hgBean.DoSignBean
import com.garnevik.duan.jule.yuan.bean.hgBean.UserSignMessageBean
import com.garnevik.duan.jule.yuan.bean.hgBean.WithDrawLimitBean
import com.garnevik.duan.jule.yuan.repository.datasource.WmRemoteDataSource

import retrofit2.http.Body

class HGMakeMoneyRepository(private val remoteDataSource: WmRemoteDataSource) {
    /**
     * Logs at error level before every sign-info fetch.
     */
    suspend fun getUserSignMessage(): WmResultData<UserSignMessageBean> {
        Log.e("wey","into request userSign2")
        return remoteDataSource.getUserSignMessage()
    }

    suspend fun doSign(@Body map: Map<String, Any>):WmResultData<DoSignBean>{
        return remoteDataSource.doSign(map)
    }

    suspend fun getBarrageLibrary(map: Map<String, Any>):WmResultData<BarrageLibraryBean>{
        return remoteDataSource.getBarrageLibrary(map)
    }

    suspend fun getDailyTask():WmResultData<DailyTaskBean>{
        return remoteDataSource.getDailyTask()
    }

    suspend fun doCash(@Body map: Map<String,Any>):WmResultData<DoCashBean>{
        return remoteDataSource.doCash(map)
    }

    suspend fun getWithdrawLimit():WmResultData<WithDrawLimitBean>{
        return remoteDataSource.getWithdrawLimit()
    }
}
