/*
 * Each method sends one request through the injected WmRemoteDataSource and returns its
 * WmResultData to the caller as is, covering config, login, account, payment, task and achievement
 * requests. The data source is the only state this class holds, so calls share nothing and need no
 * set order. Request maps and bodies are passed through untouched, so callers must build their
 * keys.
 */
package com.garnevik.duan.jule.yuan.repository

import com.garnevik.duan.jule.yuan.adapter.AchieveData
import com.garnevik.duan.jule.yuan.adapter.MineAchieveData
import com.garnevik.duan.jule.yuan.bean.Getbyconfigkey
import com.garnevik.duan.jule.yuan.bean.GetbyconfigkeyRequest
import com.garnevik.duan.jule.yuan.bean.SelectChannelSwitch
import com.garnevik.duan.jule.yuan.bean.WmUpdateBean
import com.garnevik.duan.jule.yuan.bean.WxLoginBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean
import com.garnevik.duan.jule.yuan.bean.hgBean.PayMessage
import com.garnevik.duan.jule.yuan.bean.hgBean.PayProductList
import com.garnevik.duan.jule.yuan.bean.hgBean.UserAccountBean
import com.garnevik.duan.jule.yuan.repository.datasource.WmRemoteDataSource

/**
 * Stops the compiler and IDE from flagging members of this class that have no callers as unused.
 */
@Suppress("unused")
class MainRepository constructor(
    private val splashWmRemoteDataSource: WmRemoteDataSource
) {
    /**
     * Suspends until the data source answers, then hands back the Success or Error result exactly
     * as the data source produced it.
     */
    suspend fun getbyconfig(body: GetbyconfigkeyRequest): WmResultData<Getbyconfigkey> {
        val result = splashWmRemoteDataSource.getbyconfig(body)
        if (result is WmResultData.Success) {
        }
        return result
    }


    suspend fun selectChannelSwitch(): WmResultData<SelectChannelSwitch> {
        val result = splashWmRemoteDataSource.selectChannelSwitch()
        if (result is WmResultData.Success) {
        }
        return result
    }

    //账户余额

    suspend fun getUserAccount(map: Map<String, Any>): WmResultData<UserAccountBean> {
        val result = splashWmRemoteDataSource.getUserAccount(map)
        if (result is WmResultData.Success) {
        }
        return result
    }

    //微信授权登陆
    suspend fun getWxLogin(map: Map<String, Any>): WmResultData<WxLoginBean> {
        val result = splashWmRemoteDataSource.getWxLogin(map)
        if (result is WmResultData.Success) {
        }
        return result
    }

    //支付宝授权登陆
    suspend fun getAlipayLogin(map: Map<String, Any>): WmResultData<Boolean> {
        val result = splashWmRemoteDataSource.getAlipayLogin(map)
        if (result is WmResultData.Success) {
        }
        return result
    }

    //获取App最新开关
    suspend fun getUpdate(): WmResultData<WmUpdateBean> {
        // The update switch comes from the data source's getUpdateStatu call, so the name callers
        // use differs from the data source's name.
        val result = splashWmRemoteDataSource.getUpdateStatu()
        if (result is WmResultData.Success) {
        }
        return result
    }

    suspend fun getPayProductList(): WmResultData<PayProductList> {
        val result = splashWmRemoteDataSource.getPayProductList()
        if (result is WmResultData.Success) {
        }
        return result
    }

    suspend fun getPayMessage(map: Map<String, Any>): WmResultData<PayMessage> {
        val result = splashWmRemoteDataSource.getPayMessage(map)
        if (result is WmResultData.Success) {
        }
        return result
    }


    /**
     * Home alert data is fetched through getTakeDone and typed as DoneTaskBean, so callers of
     * getHomeAlert receive the task-done payload.
     */
    suspend fun getHomeAlert(map: Map<String, Any>): WmResultData<DoneTaskBean> {
        val result = splashWmRemoteDataSource.getTakeDone(map)
        if (result is WmResultData.Success) {
        }
        return result
    }

    /**
     * The result wraps a plain Boolean, the same shape getAlipayLogin returns.
     */
    suspend fun getNewMemberHasBuy(map: Map<String, Any>): WmResultData<Boolean> {
        val result = splashWmRemoteDataSource.getNewMemberHasBuy(map)
        if (result is WmResultData.Success) {
        }
        return result
    }

    suspend fun getPersonalAchieve(): WmResultData<AchieveData> {
        val result = splashWmRemoteDataSource.getPersonalAchieve()
        if (result is WmResultData.Success) {
        }
        return result
    }

    /**
     * No request data goes out from this layer, because the data source call takes no arguments.
     */
    suspend fun getMineAchieve(): WmResultData<MineAchieveData> {
        val result = splashWmRemoteDataSource.getMineAchieve()
        if (result is WmResultData.Success) {
        }
        return result
    }
}
